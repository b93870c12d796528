/*
 * Sends a request to the users/request_verify_email.php endpoint with the account's email and
 * password, and reports the outcome to one optional listener. The constructor builds a
 * HebAppsServerTask with a loading dialog and registers this object as its result listener, so
 * server replies come back through onResultCompleted or onErrorResult. sendVerifyEmailRequest
 * stores the request data and builds the form parameters from it and the stored app language. It
 * then hands them to the server task together with a file from UsersFilesInfo.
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

public class RequestVerifyEmailTask implements HebAppsServerTask.OnResultListener {

	private Context context;
	private VerifyEmailRequestData verifyEmailRequestData;
	private HebAppsServerTask hast;

	// Events:
	private OnRequestVerifyEmailListener onRequestVerifyEmailListener;

	public RequestVerifyEmailTask(Context context) {
		super();
		this.verifyEmailRequestData = null;
		this.hast = null;
		this.onRequestVerifyEmailListener = null;

		this.context = context;

		this.hast = new HebAppsServerTask(context);
		String dialogMessage = context.getString(R.string.load);
		this.hast.setDialog(dialogMessage, true);
		this.hast.setShowErrorDialog(true);
		// Registering this object here routes every reply, success or failure, to the two
		// overrides below, which forward it to the listener if one is set by then.
		this.hast.setOnResultListener(this); // implements
												// HebAppsServerTask.OnResultListener
	}

	public void sendVerifyEmailRequest(VerifyEmailRequestData verifyEmailRequestData) {
		// The data must be stored before buildUrlParameters runs, because that method reads it
		// from this field rather than from a parameter.
		this.verifyEmailRequestData = verifyEmailRequestData;
		String urlParameters = buildUrlParameters();
		File requestVerifyEmailFile = UsersFilesInfo.getRequestVerifyEmailFile(this.context);
		this.hast.sendRequest("users/request_verify_email.php", urlParameters, requestVerifyEmailFile);
	}

	private String buildUrlParameters() {
		final List<KeyValue<String, String>> params = new ArrayList<KeyValue<String, String>>();

		String language = new LangMemory(context).getLang().getLanguage();

		params.add(new KeyValue<String, String>("access_password", "ACCESS_PASSWORD_PLACEHOLDER"));
		params.add(new KeyValue<String, String>("lang", language));
		params.add(new KeyValue<String, String>("email", verifyEmailRequestData.getEmail()));
		params.add(new KeyValue<String, String>("password", verifyEmailRequestData.getPassword()));

		String urlParameters = UrlParamsBuilder.buildUrlParameters(params);
		return urlParameters;
	}

	@Override
	public void onResultCompleted(JSONObject JSONObj) {
		if (onRequestVerifyEmailListener != null) {
			onRequestVerifyEmailListener.onRequestVerifyEmailCompleted();
		}
	}

	@Override
	public void onErrorResult(ErrorResult errorResult) {
		if (onRequestVerifyEmailListener != null) {
			onRequestVerifyEmailListener.onError(errorResult);
		}
	}

	public void setOnRequestVerifyEmailListener(OnRequestVerifyEmailListener onRequestVerifyEmailListener) {
		this.onRequestVerifyEmailListener = onRequestVerifyEmailListener;
	}

	// Events:
	public interface OnRequestVerifyEmailListener {
		public void onRequestVerifyEmailCompleted();

		public void onError(ErrorResult errorResult);
	}

}
