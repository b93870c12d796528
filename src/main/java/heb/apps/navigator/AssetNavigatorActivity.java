package heb.apps.navigator;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import heb.apps.io.TextFileReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Stack;

/**
 * Browses assets laid out as numbered directories. Each level lists its item names in order in its
 * sort.data file.
 */
public class AssetNavigatorActivity extends NavigatorActivity implements OnOpenFileListener {

	protected AssetManager am;

	/**
	 * Holds the 1-based item number of each opened directory, one entry per level, in step with
	 * the navigator stack.
	 */
	protected Stack<Integer> positions;

	private String assetFileType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		am = getAssets();
		positions = new Stack<Integer>();
	}

	@Override
	public void pop() {
		// The two stacks are popped together so getCurrentDir matches the shown level.
		positions.pop();
		super.pop();
	}

	protected void navigateTo(String dir, String title) {
		// The item names of a directory are listed line by line in its
		// 'sort.data' file.
		String[] itemNames = TextFileReader.readAssetFile(getApplicationContext(),
				dir + "/" + "sort.data").split("\n");
		ArrayList<String> navigateTextList = new ArrayList<String>();
		Collections.addAll(navigateTextList, itemNames);
		NavigateData nd = new NavigateData(title, navigateTextList);
		push(nd);
	}

	protected String getCurrentDir() {
		String currentDir = "";
		for (int i = 0; i < positions.size(); i++) {
			currentDir += "/" + String.valueOf(positions.get(i));
		}
		// Drops the leading slash, e.g. positions [2, 5] give "2/5".
		return currentDir.substring(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Getting last navigate data pointer
		NavigateData lastND = stack.lastElement();
		// Getting the title of the clicked item
		String itemName = lastND.getNavigateTextList().get(position);
		// Getting the current item number, we add 1 because positions has 0 to
		// n-1.
		int itemNumber = position + 1;
		// Calculation where the next directory or file with the selected
		// number.
		String nextDir = getCurrentDir() + "/" + String.valueOf(itemNumber);
		try {
			// A file is the item path plus the assetFileType suffix, e.g. "2/5/3" plus the suffix.
			String filePath = nextDir + assetFileType;
			// Only checks that the file exists
			am.open(filePath).close();
			onOpenFile(filePath);
		} catch (IOException e) {
			// If the file isn't exists, that's means we in a directory.
			positions.push(itemNumber);
			navigateTo(nextDir, itemName);
		}
	}

	@Override
	public void onOpenFile(String filePath) {
	}

	public String getAssetFileType() {
		return assetFileType;
	}

	public void setAssetFileType(String assetFileType) {
		this.assetFileType = assetFileType;
	}
}
