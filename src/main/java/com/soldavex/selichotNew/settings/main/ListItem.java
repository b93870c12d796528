package com.soldavex.selichotNew.settings.main;

/**
 * One row of a settings list: a main text, a sub text and whether the row is enabled.
 */
public class ListItem {
	private String mainText;
	private String subText;
	private boolean enabled = true;

	public ListItem(String mainText, String subText) {
		this.mainText = mainText;
		this.subText = subText;
	}

	public String getMainText() {
		return mainText;
	}

	public String getSubText() {
		return subText;
	}

	public void setSubText(String subText) {
		this.subText = subText;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
