package heb.apps.server.users;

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

/**
 * Task request to get a user security question.
 * 
 */
public class RequestSecQstTask implements HebAppsServerTask.OnResultListener {
	private Context context;
	private SecQstRequestData secQstRequestData = null;
	private HebAppsServerTask hast = null;
	private OnRequestSecQstListener onRequestSecQstListener = null;

	public RequestSecQstTask(Context context) {
		this.context = context;
		hast = new HebAppsServerTask(context);
		String dialogMessage = context.getString(R.string.load);
		hast.setDialog(dialogMessage, false);
		hast.setShowErrorDialog(false);
		hast.setOnResultListener(this);
	}

	/**
	 * Build and run the task.
	 * 
	 * @param secQstRequestData
	 *            - to build request from.
	 */
	public void sendRequestSecQst(SecQstRequestData secQstRequestData) {
		this.secQstRequestData = secQstRequestData;
		// Build request Url Parameters
		String urlParameters = buildUrlParameters();
		// Send request to Server
		File requestSctQstFile = UsersFilesInfo.getRequestSecurityQuestionFile(context);
		hast.sendRequest("users/request_security_question.php", urlParameters, requestSctQstFile);
	}

	/**
	 * Builds and returns task parameters.
	 * 
	 * @return a String of the Url parameters build from secQstRequestData
	 *         field.
	 */
	private String buildUrlParameters() {
		List<KeyValue<String, String>> params = new ArrayList<KeyValue<String, String>>();
		// Get language
		LangMemory langMemory = new LangMemory(context);
		String language = langMemory.getLang().getLanguage();

		params.add(new KeyValue<String, String>("access_password", "ACCESS_PASSWORD_PLACEHOLDER"));
		params.add(new KeyValue<String, String>("lang", language));
		params.add(new KeyValue<String, String>("email", secQstRequestData.getEmailAddress()));
		String urlParameters = UrlParamsBuilder.buildUrlParameters(params);
		return urlParameters;
	}

	@Override
	public void onResultCompleted(JSONObject JSONObj) {
		// get the secQstResultData from the server result
		SecQstResultData secQstResultData = SecQstResultJSONParser.parseSecQstResultData(JSONObj);
		if (secQstResultData == null || secQstResultData.getSecurityQuestion() == null) {
			// error, return.
			// create error result
			String errorMessage = context.getString(R.string.error_connection);
			ErrorResult errorResult = new ErrorResult(100, errorMessage);
			if (onRequestSecQstListener != null) {
				onRequestSecQstListener.onError(errorResult);
			}
		} else {
			// listener
			if (onRequestSecQstListener != null) {
				onRequestSecQstListener.onRequestSecQstCompleted(secQstResultData);
			}
		}
	}

	@Override
	public void onErrorResult(ErrorResult errorResult) {
		if (onRequestSecQstListener != null) {
			onRequestSecQstListener.onError(errorResult);
		}
	}

	public void setOnRequestSecQstListener(OnRequestSecQstListener onRequestSecQstListener) {
		this.onRequestSecQstListener = onRequestSecQstListener;
	}

	/** The listener that will be called after the task was ended. */
	public interface OnRequestSecQstListener {
		/**
		 * The method that called when the request completes.
		 * 
		 * @param secQstResultData
		 *            - the secQstResultData that receives.
		 */
		void onRequestSecQstCompleted(SecQstResultData secQstResultData);

		/**
		 * The method that calls when there was an error.
		 * 
		 * @param errorResult
		 *            - The error that was occurred.
		 */
		void onError(ErrorResult errorResult);

	}
}
