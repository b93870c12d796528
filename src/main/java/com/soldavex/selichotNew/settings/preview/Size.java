package com.soldavex.selichotNew.settings.preview;

/**
 * A text size option: its shown name and its size in sp.
 */
public class Size {
	private String name;
	private int size;

	public Size(String name, int size) {
		this.name = name;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}
}
