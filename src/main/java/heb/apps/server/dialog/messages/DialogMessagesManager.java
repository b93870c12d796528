/*
 * Picks one server-supplied dialog message the user has not yet been shown and hands it to a
 * listener. startLoadDialogMessages reads the cached messages file while it is under seven days
 * old; otherwise it asks GetDialogMessagesTask for fresh messages and falls back to the cached
 * file on error. Both paths end in loadDialogMessageNotHistory, which filters against the ids kept
 * by DialogMessagesHistoryMemory. showDialogMessage adds a message's id to that history, so later
 * loads do not offer it again. Set the listener before starting a load, or the chosen message goes
 * nowhere.
 */
package heb.apps.server.dialog.messages;

import android.content.Context;

import heb.apps.io.TextFileReader;
import heb.apps.server.util.ErrorResult;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class DialogMessagesManager {
	
	/**
	 * The product is 604,800,000 ms, below the int limit, so the int arithmetic does not overflow
	 * before it widens to long.
	 */
	private static final long TIME_RELOAD_DIALOG_MESSAGES_MILLIS = 7 * 24 * 60 * 60 * 1000; // 7 days
	
	public static interface OnLoadDialogMessageListener {
		public void onDialogMessageLoaded(DialogMessage dialogMessage);
	}
	
	private Context context;
	private File dialogMessagesFile;
	private OnLoadDialogMessageListener onLoadDialogMessagesListener = null;
	
	public DialogMessagesManager(Context c) {
		context = c;
		dialogMessagesFile = DialogMessagesFilesInfo.getDialogMessagesFile(c);
	}
	
	public void startLoadDialogMessages() {
		
		// The cache counts as fresh up to and including lastModified plus seven days. A file
		// written at time T is read offline until T + 604,800,000 ms, and the next call after that
		// goes online.
		if (dialogMessagesFile.exists() && System.currentTimeMillis() <= ( dialogMessagesFile.lastModified() + TIME_RELOAD_DIALOG_MESSAGES_MILLIS)) {
			// load from offline mode
			loadDialogMessagesOffline();
		} else {
			// load from online mode
			loadDialogMessagesOnline();
		}
		
	}
	
	private void loadDialogMessagesOnline() {
		
		GetDialogMessagesTask gdmt = new GetDialogMessagesTask(context);
		gdmt.setOnGetDialogMessagesListener(new GetDialogMessagesTask.OnGetDialogMessagesListener() {
			@Override
			public void onGetDialogMessages(ArrayList<DialogMessage> dialogMessages) {
				
				if (dialogMessages.size() > 0) {
					loadDialogMessageNotHistory(dialogMessages);
				}
				
			}
			@Override
			public void onError(ErrorResult errorResult) {
				// After a failed request an older cached file is still used, even past seven days.
				// With no file, nothing is delivered.
				if (dialogMessagesFile.exists()) {
					loadDialogMessagesOffline();
				}
			}
		});
		gdmt.sendGetDialogMessagesRequest();
		
	}
	
	private void loadDialogMessagesOffline() {
		
		// Any read, JSON or parse failure is only printed, so the listener is not called.
		try {
			String JSONObjStr = TextFileReader.readFile(dialogMessagesFile);
			JSONObject JSONObj = new JSONObject(JSONObjStr);
			ArrayList<DialogMessage> dialogMessages = DialogMessagesJSONParser.parseDialogMessages(JSONObj);
			if (dialogMessages != null && dialogMessages.size() > 0) {
				loadDialogMessageNotHistory(dialogMessages);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void loadDialogMessageNotHistory(ArrayList<DialogMessage> dialogMessages) {
		
		DialogMessagesHistoryMemory dmhm = new DialogMessagesHistoryMemory(context);
		int[] dialogMessagesIds = dmhm.getDialogMessagesIds();
		
		// At most one message is delivered. For example, messages with ids 4, 7 and 9 and a
		// history of 4 and 9 deliver message 7. If every id is already in the history, the
		// listener gets nothing.
		if (dialogMessagesIds.length == 0) {
			// no history - load message first in array
			if (onLoadDialogMessagesListener != null) {
				onLoadDialogMessagesListener.onDialogMessageLoaded(dialogMessages.get(0));
			}
		} else {
			// history - find message not in history
			for (int i = 0; i < dialogMessages.size(); i++) {
				DialogMessage dialogMessage = dialogMessages.get(i);
				int dialogMessageId = dialogMessage.getId();
				boolean isNotInHistory = true;
				for (int j = 0; j < dialogMessagesIds.length; j++) {
					if (dialogMessageId == dialogMessagesIds[j]) {
						isNotInHistory = false;
						break;
					}
				}
				if (isNotInHistory) {
					if (onLoadDialogMessagesListener != null) {
						onLoadDialogMessagesListener.onDialogMessageLoaded(dialogMessage);
					}
					return;
				}
			}
		}
	}
	
	public void showDialogMessage(DialogMessage dialogMessage) {
		
		// The id is stored after the dialog is shown, and this stored id is what later loads check
		// against.
		ShowDialogMessage sdm = new ShowDialogMessage(context, dialogMessage);
		sdm.create().show();
		
		int dialogMessageId = dialogMessage.getId();
		DialogMessagesHistoryMemory dmhm = new DialogMessagesHistoryMemory(context);
		dmhm.insertDialogMessageId(dialogMessageId);
		
	}
	
	public void setOnLoadMessagesListener(OnLoadDialogMessageListener onLoadMessagesListener) {
		onLoadDialogMessagesListener = onLoadMessagesListener;
	}
	
	
}
