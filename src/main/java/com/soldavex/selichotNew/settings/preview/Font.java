package com.soldavex.selichotNew.settings.preview;

import android.graphics.Typeface;

/**
 * A font from assets/fonts: its name (the file name without .ttf) and its loaded typeface.
 */
public class Font {
	private String name;
	private Typeface typeface;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}
}
