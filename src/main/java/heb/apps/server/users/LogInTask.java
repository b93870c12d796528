package heb.apps.server.users;

import android.content.Context;

import heb.apps.language.LangMemory;
import heb.apps.server.util.ErrorDialog;
import heb.apps.server.util.ErrorResult;
import heb.apps.server.util.HebAppsServerTask;
import heb.apps.server.util.UrlParamsBuilder;
import heb.apps.support.R;
import heb.apps.util.KeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The client log in task to server.
 *
 * @see Context
 * @see LogInRequestData
 * @see LogInResultData
 * @see HebAppsServerTask
 * 
 */
public class LogInTask implements HebAppsServerTask.OnResultListener {
	private Context context;
	private LogInRequestData logInRequestData = null;
	private HebAppsServerTask hast = null;
	private OnLogInListener onLogInListener = null;

	public LogInTask(Context context) {
		this.context = context;
		hast = new HebAppsServerTask(context);
		String dialogMessage = context.getString(R.string.log_in_dialog_message);
		hast.setDialog(dialogMessage, false);
		hast.setShowErrorDialog(true);
		hast.setOnResultListener(this);
	}

	public void sendLogInRequest(LogInRequestData logInRequestData) {
		this.logInRequestData = logInRequestData;
		// Build request Url Parameters
		String urlParameters = buildUrlParameters();
		// Send request to Server
		File logInFile = UsersFilesInfo.getLogInFile(context);
		hast.sendRequest("users/log_in.php", urlParameters, logInFile);
	}

	/** @return a String of the log in parameters for the url */
	private String buildUrlParameters() {
		List<KeyValue<String, String>> params = new ArrayList<KeyValue<String, String>>();
		// Get language code
		LangMemory langMemory = new LangMemory(context);
		String language = langMemory.getLang().getLanguage();

		params.add(new KeyValue<String, String>("access_password", "ACCESS_PASSWORD_PLACEHOLDER"));
		params.add(new KeyValue<String, String>("lang", language));
		params.add(new KeyValue<String, String>("email", logInRequestData.getEmailAddress()));
		params.add(new KeyValue<String, String>("password", logInRequestData.getPassword()));
		params.add(new KeyValue<String, String>("app_package", logInRequestData.getAppPackage()));
		String urlParameters = UrlParamsBuilder.buildUrlParameters(params);
		return urlParameters;
	}

	/** Call When get result from the server in JSONObject class. */
	@Override
	public void onResultCompleted(JSONObject JSONObj) {
		// Convert JSONObj to LogInResultData class
		LogInResultData logInResultData = LogInResultJSONParser.parseLogInResult(JSONObj);
		// check if log in was succeed
		if (logInResultData == null) {
			// A malformed reply is reported as a connection error, as HebAppsServerTask does.
			hast.onDownloadError(null);
		} else if (logInResultData.isContainsPassword()) {
			if (onLogInListener != null) {
				onLogInListener.onLogInCompleted(logInRequestData, logInResultData);
			}
		} else {
			// log in failed due to wrong email address or password
			// show error dialog
			String errorMessage = context.getString(R.string.log_in_error_message);
			ErrorDialog errorDialog = new ErrorDialog(context, errorMessage);
			errorDialog.create().show();
			// create error result
			ErrorResult errorResult = new ErrorResult(100, errorMessage);
			if (onLogInListener != null) {
				onLogInListener.onError(errorResult);
			}
		}
	}

	/** Call when there was an error. */
	@Override
	public void onErrorResult(ErrorResult errorResult) {
		if (onLogInListener != null) {
			onLogInListener.onError(errorResult);
		}
	}

	public void setOnLogInListener(OnLogInListener onLogInListener) {
		this.onLogInListener = onLogInListener;
	}

	/**
	 * The listener that will be called after the task ends.
	 *
	 * @see LogInRequestData
	 * @see LogInResultData
	 * @see ErrorResult
	 */
	public interface OnLogInListener {
		/**
		 * The method that called when the log in request completes.
		 * 
		 * @param logInRequestData
		 *            - The user log in data that was send.
		 * @param logInResultData
		 *            - the user log in data that receives.
		 */
		void onLogInCompleted(LogInRequestData logInRequestData, LogInResultData logInResultData);

		/**
		 * The method that calls when there was an error.
		 * 
		 * @param errorResult
		 *            - The error result object.
		 * @see ErrorResult
		 */
		void onError(ErrorResult errorResult);
	}
}
