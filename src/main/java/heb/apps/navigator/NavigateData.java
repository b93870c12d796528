package heb.apps.navigator;

import java.util.ArrayList;

/**
 * One level of the navigator: its title, shown in the breadcrumb, and the item names listed under
 * it.
 */
public class NavigateData {

	private String title;
	private ArrayList<String> navigateTextList;

	public NavigateData(String title, ArrayList<String> navigateTextList) {
		this.title = title;
		this.navigateTextList = navigateTextList;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<String> getNavigateTextList() {
		return navigateTextList;
	}
}
