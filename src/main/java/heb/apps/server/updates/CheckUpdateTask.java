/*
 * Sends one update-check request to the server and turns the reply into either a result or an
 * error callback. The constructor connects a HebAppsServerTask back to this object.
 * sendCheckUpdateRequest builds the form parameters from a RequestUpdateInfo and sends them with
 * the check-update file, and the server task answers through onResultCompleted or onErrorResult.
 * Both paths end at the listener set by setOnCheckUpdateListener; without one, the outcome is
 * dropped.
 */
package heb.apps.server.updates;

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
 * Class for connection to check update app
 */
public class CheckUpdateTask implements HebAppsServerTask.OnResultListener {

    private Context context;
    private HebAppsServerTask hast = null;
    private OnCheckUpdateListener onCheckUpdateListener = null;

    /**
     * Constructor
     * @param context
     */
    public CheckUpdateTask(Context context) {
        this.context = context;
        hast = new HebAppsServerTask(context);
        hast.setShowErrorDialog(false);
        hast.setOnResultListener(this);
    }

    public void sendCheckUpdateRequest(RequestUpdateInfo updateInfo) {
        String urlParameters = buildUrlParameters(updateInfo);
        // The file whose age CheckUpdateManager uses to decide whether to check again is handed to
        // the server task along with the request.
        File checkUpdateFile = UpdatesFilesInfo.getCheckUpdateFile(context);
        hast.sendRequest("updates/check_update.php", urlParameters, checkUpdateFile);
    }

    // Builds parameters
    private String buildUrlParameters(RequestUpdateInfo updateInfo) {

        List<KeyValue<String, String>> params = new ArrayList<KeyValue<String, String>>();

        // The parameters are sent in the order access_password, lang from the stored language
        // setting, app_package and app_version. Only the package and version come from the
        // caller's RequestUpdateInfo, so its app name is not sent.
        String language = new LangMemory(context).getLang().getLanguage();

        params.add(new KeyValue<String, String>("access_password", "YOUR_ACCESS_PASSWORD"));
        params.add(new KeyValue<String, String>("lang", language));
        params.add(new KeyValue<String, String>("app_package", updateInfo.getAppPackage()));
        params.add(new KeyValue<String, String>("app_version", updateInfo.getAppVersionName()));

        String urlParameters = UrlParamsBuilder.buildUrlParameters(params);
        return urlParameters;
    }

    /**
     * Result check update app json object.
     * @param JSONObj
     */
    @Override
    public void onResultCompleted(JSONObject JSONObj) {

        ResultUpdateInfo resultUpdateInfo = CheckUpdateJSONParser.parseCheckUpdate(JSONObj);

        // A reply counts as valid only if it parsed to a non-null app version. Otherwise the
        // listener gets error code 100 with the connection-error string, the same form
        // GetMessagesTask uses for an empty message list.
        if (resultUpdateInfo.getAppVersion() != null) {
            if (onCheckUpdateListener != null) {
                onCheckUpdateListener.onResult(resultUpdateInfo);
            }
        } else {
            if (onCheckUpdateListener != null) {
                String errorMessage = context.getString(R.string.error_connection);
                ErrorResult errorResult = new ErrorResult(100, errorMessage);
                onCheckUpdateListener.onError(errorResult);
            }
        }
    }

    /**
     * Error
     * @param errorResult
     */
    @Override
    public void onErrorResult(ErrorResult errorResult) {
        // Errors from the server task are forwarded as they are.
        if (onCheckUpdateListener != null) {
            onCheckUpdateListener.onError(errorResult);
        }
    }

    /**
     * Sets on check update listener
     * @param onCheckUpdateListener
     */
    public void setOnCheckUpdateListener(OnCheckUpdateListener onCheckUpdateListener) {
        this.onCheckUpdateListener = onCheckUpdateListener;
    }

    /**
     * Interface definition for a callback to be invoked when update need or not.
     */
    public interface OnCheckUpdateListener {
        /**
         * Called with result update info
         * @param resultUpdateInfo
         */
        public void onResult(ResultUpdateInfo resultUpdateInfo);

        /**
         * Error
         * @param errorResult
         */
        public void onError(ErrorResult errorResult);
    }
}
