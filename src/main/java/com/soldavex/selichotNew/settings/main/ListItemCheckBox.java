/*
 * Adds a check box state to the texts and enabled flag of ListItem. isThisClass lets list code
 * tell these rows from plain ones.
 */
package com.soldavex.selichotNew.settings.main;

/**
 * A settings row that also shows a check box.
 */
public class ListItemCheckBox extends ListItem {
	private boolean selected;

	public ListItemCheckBox(String mainText, String subText, boolean selected) {
		super(mainText, subText);
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public static boolean isThisClass(Object obj) {
		return obj instanceof ListItemCheckBox;
	}
}
