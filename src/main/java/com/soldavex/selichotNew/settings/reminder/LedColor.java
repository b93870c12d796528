package com.soldavex.selichotNew.settings.reminder;

/**
 * A notification light colour from text/led_colors: its id, shown name and ARGB colour.
 */
public class LedColor {
	private int id;
	private String name;
	private int color;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
