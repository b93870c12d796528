/*
 * Sends an email and security answer to users/restore_password.php and turns the reply into a
 * RestorePasswordResultData for one optional listener. The constructor configures a
 * HebAppsServerTask with a progress dialog and registers this object for its callbacks.
 * sendRestorePasswordRequest stores the data, builds form parameters that include the stored app
 * language, and passes them with a file from UsersFilesInfo. The reply then arrives in
 * onResultCompleted or onErrorResult.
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

public class RestorePasswordTask implements HebAppsServerTask.OnResultListener {

	private Context context;
	private RestorePasswordRequestData restorePasswordRequestData;
	private HebAppsServerTask hast;

	// Events:
	private OnRestorePasswordListener onRestorePasswordListener;

	public RestorePasswordTask(Context context) {
		super();
		this.restorePasswordRequestData = null;
		this.hast = null;
		this.onRestorePasswordListener = null;

		this.context = context;

		this.hast = new HebAppsServerTask(context);
		String dialogMessage = context.getString(R.string.restore_password_progress_dialog_message);
		this.hast.setDialog(dialogMessage, false);
		this.hast.setShowErrorDialog(true);
		this.hast.setOnResultListener(this); // implements HebAppsServerTask.OnResultListener
	}

	public void sendRestorePasswordRequest(RestorePasswordRequestData restorePasswordRequestData) {
		// Stored before buildUrlParameters runs, because that method reads the email and answer
		// from this field.
		this.restorePasswordRequestData = restorePasswordRequestData;
		String urlParameters = buildUrlParameters();
		File restorePasswordFile = UsersFilesInfo.getRestorePasswordFile(this.context);
		this.hast.sendRequest("users/restore_password.php", urlParameters,
				restorePasswordFile);
	}

	private String buildUrlParameters() {
		final List<KeyValue<String, String>> params = new ArrayList<KeyValue<String, String>>();

		String language = new LangMemory(context).getLang().getLanguage();

		params.add(new KeyValue<String, String>("access_password",
				"ACCESS_PASSWORD_PLACEHOLDER"));
		params.add(new KeyValue<String, String>("lang", language));
		params.add(new KeyValue<String, String>("email",
				this.restorePasswordRequestData.getEmailAddress()));
		params.add(new KeyValue<String, String>("security_answer",
				this.restorePasswordRequestData.getSecurityAnswer()));

		String urlParameters = UrlParamsBuilder.buildUrlParameters(params);
		return urlParameters;
	}

	@Override
	public void onResultCompleted(JSONObject JSONObj) {
		// The parser always returns an object, so the password check decides success: a reply
		// without a readable "password" string is reported to the listener as a connection error.
		RestorePasswordResultData restorePasswordResultData = RestorePasswordJSONParser.parseRestorePasswordResultData(JSONObj);

		if (restorePasswordResultData != null && restorePasswordResultData.getPassword() != null) {
			if (onRestorePasswordListener != null) {
				onRestorePasswordListener.onRestorePasswordCompleted(restorePasswordResultData);
			}
		} else {
			String errorMessage = context.getString(R.string.error_connection);
			// Built here rather than by the server task, so a missing password reaches the
			// listener's onError just like any other failure.
			ErrorResult errorResult = new ErrorResult(100, errorMessage);
			
			if (onRestorePasswordListener != null) {
				onRestorePasswordListener.onError(errorResult);
			}
		}
	}

	@Override
	public void onErrorResult(ErrorResult errorResult) {
		// Errors reported by the server task pass to the listener unchanged; without a listener
		// they are dropped.
		if (onRestorePasswordListener != null) {
			onRestorePasswordListener.onError(errorResult);
		}
	}

	public void setOnRestorePasswordListener(OnRestorePasswordListener onRestorePasswordListener) {
		this.onRestorePasswordListener = onRestorePasswordListener;
	}

	// Events:
	public interface OnRestorePasswordListener {
		public void onRestorePasswordCompleted(RestorePasswordResultData restorePasswordResultData);

		public void onError(ErrorResult errorResult);
	}

}
