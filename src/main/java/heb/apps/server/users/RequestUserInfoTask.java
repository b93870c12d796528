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

public class RequestUserInfoTask implements HebAppsServerTask.OnResultListener {
	private Context context;
	private UserInfoRequestData userInfoRequestData = null;
	private HebAppsServerTask hast = null;
	private OnRequestUserInfoListener onRequestUserInfoListener = null;

	public RequestUserInfoTask(Context context) {
		this.context = context;
		hast = new HebAppsServerTask(context);
		String dialogMessage = context.getString(R.string.load);
		hast.setDialog(dialogMessage, false);
		hast.setShowErrorDialog(true);
		hast.setOnResultListener(this);
	}

	public void sendRequestUserInfo(UserInfoRequestData userInfoRequestData) {
		this.userInfoRequestData = userInfoRequestData;
		// Build request Url Parameters
		String urlParameters = buildUrlParameters();
		// Send request to Server
		File requestUserInfoFile = UsersFilesInfo.getRequestUserInfoFile(context);
		hast.sendRequest("users/request_user_info.php", urlParameters, requestUserInfoFile);
	}

	/**
	 * @return a String of the user info request parameters for the url
	 */
	private String buildUrlParameters() {
		List<KeyValue<String, String>> params = new ArrayList<KeyValue<String, String>>();
		// Get language code
		LangMemory langMemory = new LangMemory(context);
		String language = langMemory.getLang().getLanguage();

		params.add(new KeyValue<String, String>("access_password", "ACCESS_PASSWORD_PLACEHOLDER"));
		params.add(new KeyValue<String, String>("lang", language));
		params.add(new KeyValue<String, String>("email", userInfoRequestData.getEmail()));
		params.add(new KeyValue<String, String>("password", userInfoRequestData.getPassword()));
		String urlParameters = UrlParamsBuilder.buildUrlParameters(params);
		return urlParameters;
	}

	@Override
	public void onResultCompleted(JSONObject JSONObj) {
		// get the userInfoResultData from the server result
		UserInfoResultData userInfoResultData = UserInfoResultJSONParser
				.parseUserInfoResultData(JSONObj);
		if (userInfoResultData == null) {
			// error, return.
			// create error result
			String errorMessage = context.getString(R.string.error_connection);
			ErrorResult errorResult = new ErrorResult(100, errorMessage);
			if (onRequestUserInfoListener != null) {
				onRequestUserInfoListener.onError(errorResult);
			}
		} else {
			// listener
			if (onRequestUserInfoListener != null) {
				onRequestUserInfoListener.onRequestUserInfoCompleted(userInfoResultData);
			}
		}

	}

	@Override
	public void onErrorResult(ErrorResult errorResult) {
		if (onRequestUserInfoListener != null) {
			onRequestUserInfoListener.onError(errorResult);
		}
	}

	public void setOnRequestUserInfoListener(OnRequestUserInfoListener onRequestUserInfoListener) {
		this.onRequestUserInfoListener = onRequestUserInfoListener;
	}

	public interface OnRequestUserInfoListener {
		/**
		 * The method that call when the request completes.
		 * 
		 * @param userInfoResultData
		 *            - the userInfoResultData that receives.
		 */
		void onRequestUserInfoCompleted(UserInfoResultData userInfoResultData);

		/**
		 * The method that calls when there was an error.
		 * 
		 * @param errorResult
		 *            - The error that was occurred.
		 */
		void onError(ErrorResult errorResult);
	}

}
