package heb.apps.navigator;

/**
 * Called when the navigator reaches a file instead of another level.
 */
public interface OnOpenFileListener {
	public void onOpenFile(String filePath);
}
