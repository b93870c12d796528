/*
 * Sends a filled RequestHakdasha to the server through HebAppsServerTask and reports the outcome
 * to a listener. The constructor configures the server task with a "sending form" dialog message
 * and error dialogs, and registers this object for results. sendRequestHakdasha stores the
 * request, builds URL parameters from its fields plus the current language, and posts them to the
 * dedication endpoint with a file from HakdashotFilesInfo. The server task's result and error
 * callbacks are forwarded to the listener, which should be set before sending, since results
 * arriving with no listener are dropped.
 */
package heb.apps.server.hakdashot;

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

public class SendRequestHakdashaTask implements HebAppsServerTask.OnResultListener {
	
	private Context context;
	
	private RequestHakdasha requestHakdasha = null;
	
	private HebAppsServerTask hast = null;
	
	private OnSendRequestHakdashaListener onSendRequestHakdashaListener = null;
	
	public interface OnSendRequestHakdashaListener {
		public void onRequestHakdashaSent(RequestHakdasha requestHakdasha);
		public void onError(ErrorResult mErrorResult);
	}

	public SendRequestHakdashaTask(Context context) {
		this.context = context;
		
		hast = new HebAppsServerTask(context);
		String dialogMessage = context.getString(R.string.sending_form);

		hast.setDialog(dialogMessage, false);
		hast.setShowErrorDialog(true);
		hast.setOnResultListener(this);

	}
	
	public void sendRequestHakdasha(RequestHakdasha requestHakdasha) {
		// Stored so onResultCompleted can hand the same object back to the listener.
		this.requestHakdasha = requestHakdasha;

		String urlParameters = buildUrlParameters();
		
		File requestHakdashaFile = HakdashotFilesInfo.getSendRequestHakdashaFile(context);

		hast.sendRequest("hakdashot/request_hakdasha.php", urlParameters, requestHakdashaFile);
	}
	
	private String buildUrlParameters() {
		List<KeyValue<String, String>> params = new ArrayList<KeyValue<String, String>>();
		// The language code comes from the stored language setting, not from the device locale.
		String language = new LangMemory(context).getLang().getLanguage();
		
		params.add(new KeyValue<String, String>("access_password", "ACCESS_PASSWORD_PLACEHOLDER"));
		params.add(new KeyValue<String, String>("lang", language));
		
		params.add(new KeyValue<String, String>("order_number", requestHakdasha.getOrderNumber()));
		params.add(new KeyValue<String, String>("hakdasha_text", requestHakdasha.getHakdashaText()));
		params.add(new KeyValue<String, String>("sku", requestHakdasha.getSku()));
		params.add(new KeyValue<String, String>("email", requestHakdasha.getEmailAddress()));
		params.add(new KeyValue<String, String>("app_package", requestHakdasha.getAppPackage()));
		params.add(new KeyValue<String, String>("note", requestHakdasha.getNote()));
		
		// The parameters are combined in the order they were added.
		String urlParameters = UrlParamsBuilder.buildUrlParameters(params);
		
		return urlParameters;
	}

	@Override
	public void onResultCompleted(JSONObject JSONObj) {

		// The JSON reply is not inspected; any completed result counts as success and returns the
		// stored request.
		if (onSendRequestHakdashaListener != null)
			onSendRequestHakdashaListener.onRequestHakdashaSent(requestHakdasha);

	}

	@Override
	public void onErrorResult(ErrorResult errorResult) {
		if (onSendRequestHakdashaListener != null)
			onSendRequestHakdashaListener.onError(errorResult);
	}


	public void setOnSendRequestHakdashaListener(OnSendRequestHakdashaListener onSendRequestHakdashaListener) {
		this.onSendRequestHakdashaListener = onSendRequestHakdashaListener;
	}

}
