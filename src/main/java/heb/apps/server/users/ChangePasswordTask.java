/*
 * Sends a change-password request for one account to the users/change_password.php endpoint and
 * reports the outcome through OnChangePasswordListener. The constructor builds a HebAppsServerTask
 * with a progress message, turns on its error dialog and registers this object as its result
 * listener. sendChangePasswordRequest stores the request data, and buildUrlParameters then reads
 * it to form the parameter string of language, email, old password, new password and save flag.
 * The server task calls back onResultCompleted or onErrorResult, and each one forwards to the
 * listener if one is set.
 */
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

public class ChangePasswordTask implements HebAppsServerTask.OnResultListener {
	private Context context;
	private ChangePasswordRequestData changePasswordRequestData = null;
	private HebAppsServerTask hast = null;
	private OnChangePasswordListener onChangePasswordListener = null;

	public ChangePasswordTask(Context context) {
		this.context = context;
		hast = new HebAppsServerTask(context);
		String dialogMessage = context.getString(R.string.change_password_dialog_message);
		hast.setDialog(dialogMessage, false);
		hast.setShowErrorDialog(true);
		hast.setOnResultListener(this);
	}

	/**
	 * The data is stored in a field before buildUrlParameters runs, because that method reads it
	 * from there. The listener may be set at any time before the server replies, since it is read
	 * only when a callback fires.
	 */
	public void sendChangePasswordRequest(ChangePasswordRequestData changePasswordRequestData) {
		this.changePasswordRequestData = changePasswordRequestData;
		// Build request Url Parameters
		String urlParameters = buildUrlParameters();
		// Send request to Server
		File changePasswordFile = UsersFilesInfo.getChangePasswordFile(context);
		hast.sendRequest("users/change_password.php", urlParameters, changePasswordFile);
	}

	/** @return a String of the change password parameters for the url */
	private String buildUrlParameters() {
		List<KeyValue<String, String>> params = new ArrayList<KeyValue<String, String>>();
		// Get language code
		LangMemory langMemory = new LangMemory(context);
		String language = langMemory.getLang().getLanguage();

		params.add(new KeyValue<String, String>("access_password", "ACCESS_PASSWORD_PLACEHOLDER"));
		params.add(new KeyValue<String, String>("lang", language));
		params.add(new KeyValue<String, String>("email", changePasswordRequestData.getEmail()));
		params.add(new KeyValue<String, String>("last_password", changePasswordRequestData.getOldPassword()));
		params.add(new KeyValue<String, String>("new_password", changePasswordRequestData.getNewPassword()));
		// Boolean.toString sends the flag as the text true or false.
		params.add(new KeyValue<String, String>("save_password", Boolean.toString(changePasswordRequestData.isSavePassword())));
		String urlParameters = UrlParamsBuilder.buildUrlParameters(params);
		return urlParameters;
	}

	@Override
	public void onResultCompleted(JSONObject JSONObj) {
		if (onChangePasswordListener != null) {
			onChangePasswordListener.onPasswordChanged();
		}
	}

	@Override
	public void onErrorResult(ErrorResult errorResult) {
		if (onChangePasswordListener != null) {
			onChangePasswordListener.onError(errorResult);
		}
	}

	public void setOnChangePasswordListener(OnChangePasswordListener onChangePasswordListener) {
		this.onChangePasswordListener = onChangePasswordListener;
	}

	public interface OnChangePasswordListener {
		/** The method that call when the password was changed. */
		void onPasswordChanged();

		/**
		 * The method that calls when there was an error.
		 *
		 * @param errorResult- The error that was occurred.
		 */
		void onError(ErrorResult errorResult);

	}

}
