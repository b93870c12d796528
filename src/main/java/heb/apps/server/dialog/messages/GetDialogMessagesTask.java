/*
 * Requests the dialog message list from the server and converts the JSON reply for an
 * OnGetDialogMessagesListener. The constructor registers this object as the HebAppsServerTask
 * result listener with error dialogs off, so failures reach the caller silently.
 * sendGetDialogMessagesRequest builds the parameters and sends them along with the file from
 * DialogMessagesFilesInfo.getDialogMessagesFile, the same lookup DialogMessagesManager uses for
 * its offline path. A reply that parses to no messages is turned into an error.
 */
package heb.apps.server.dialog.messages;

import android.content.Context;

import heb.apps.language.LangMemory;
import heb.apps.server.util.ErrorResult;
import heb.apps.server.util.HebAppsServerTask;
import heb.apps.server.util.UrlParamsBuilder;
import heb.apps.support.R;
import heb.apps.util.KeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetDialogMessagesTask implements HebAppsServerTask.OnResultListener {
	
	public static interface OnGetDialogMessagesListener {
		public void onGetDialogMessages(ArrayList<DialogMessage> dialogMessages);
		public void onError(ErrorResult errorResult);
	}
	
	private Context context;
	private HebAppsServerTask hast = null;
	private OnGetDialogMessagesListener onGetDialogMessagesListener = null;
	
	public GetDialogMessagesTask(Context context) {
		this.context = context;
		hast = new HebAppsServerTask(context);
		// With error dialogs off, the caller decides how to react; DialogMessagesManager, for
		// example, falls back to its cached file.
		hast.setShowErrorDialog(false);
		hast.setOnResultListener(this);
	}
	
	public void sendGetDialogMessagesRequest() {
		
		String urlParameters = buildUrlParameters();
		File dialogMessagesFile =  DialogMessagesFilesInfo.getDialogMessagesFile(context);
		hast.sendRequest("dialog_messages/get_dialog_messages.php", urlParameters, dialogMessagesFile);
		
	}
	
	private String buildUrlParameters() {
		
		List<KeyValue<String, String>> params = new ArrayList<KeyValue<String, String>>();
		// The language code comes from the Locale stored by LangMemory.
		String language = new LangMemory(context).getLang().getLanguage();
		
		params.add(new KeyValue<String, String>("access_password", "ACCESS_PASSWORD_PLACEHOLDER"));
		params.add(new KeyValue<String, String>("lang", language));
		params.add(new KeyValue<String, String>("app_package", context.getPackageName()));
		// The parameters are passed in this order: access_password, lang and app_package (this
		// app's package name).
		String urlParameters = UrlParamsBuilder.buildUrlParameters(params);
		
		return urlParameters;
	}
	
	@Override
	public void onResultCompleted(JSONObject JSONObj) {
		ArrayList<DialogMessage> dialogMessages = DialogMessagesJSONParser.parseDialogMessages(JSONObj);
		// A null or empty parse goes to onError with code 100 and the connection error string, so
		// onGetDialogMessages never receives an empty list.
		if (dialogMessages == null || dialogMessages.size() == 0) {
			if (onGetDialogMessagesListener != null) {
				String errorMessage = context.getString(R.string.error_connection);
				ErrorResult errorResult = new ErrorResult(100, errorMessage);
				onGetDialogMessagesListener.onError(errorResult);
			}
			return;
		}
		if (onGetDialogMessagesListener != null) {
			onGetDialogMessagesListener.onGetDialogMessages(dialogMessages);
		}
	}
	@Override
	public void onErrorResult(ErrorResult errorResult) {
		if (onGetDialogMessagesListener != null) {
			onGetDialogMessagesListener.onError(errorResult);
		}
	}
	public void setOnGetDialogMessagesListener(OnGetDialogMessagesListener onGetDialogMessagesListener) {
		this.onGetDialogMessagesListener = onGetDialogMessagesListener;
	}
	
}
