/*
 * Fetches the dedication list from the server for the app's stored language and reports it through
 * OnGetHakdashotListener. The constructor sets up a HebAppsServerTask with its error dialog turned
 * off and this object as its result listener, so failures reach the caller without any dialog.
 * Each reply is parsed with GetHakdashotJSONParser before the listener sees it.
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

public class GetHakdashotTask implements HebAppsServerTask.OnResultListener {

    private Context context;
    private HebAppsServerTask hast = null;
    private OnGetHakdashotListener onGetHakdashotListener = null;

    public GetHakdashotTask(Context context) {
        this.context = context;
        hast = new HebAppsServerTask(context);
        hast.setShowErrorDialog(false);
        hast.setOnResultListener(this);
    }

    public void sendGetHakdashotRequest(){
        String urlParameters = buildUrlParameters();
        File hakdashotFile = HakdashotFilesInfo.getHakdashotFile(context);
        // The request names the same file that HakdashotManager checks for age and reads when
        // offline.
        hast.sendRequest("hakdashot/get_hakdashot.php", urlParameters, hakdashotFile);
    }

    private String buildUrlParameters(){
        List<KeyValue<String, String>> params = new ArrayList<>();
        // The language comes from the setting stored in LangMemory.
        String language = new LangMemory(context).getLang().getLanguage();

        params.add(new KeyValue<String, String>("access_password", "ACCESS_PASSWORD_PLACEHOLDER"));
        params.add(new KeyValue<String, String>("lang", language));

        String urlParameters = UrlParamsBuilder.buildUrlParameters(params);

        return urlParameters;
    }

    @Override
    public void onResultCompleted(JSONObject JSONObj) {
        ArrayList<Hakdasha> hakdashot = GetHakdashotJSONParser.parseHakdashot(JSONObj);
        // A null or empty parse result is reported as an error with code 100 and the connection
        // error text, so the caller sees a single failure path.
        if (hakdashot == null || hakdashot.size() == 0){
            if (onGetHakdashotListener != null) {
                String errorMessage = context.getString(R.string.error_connection);
                ErrorResult errorResult = new ErrorResult(100, errorMessage);
                onGetHakdashotListener.onError(errorResult);
            }
        }
        else{
            if (onGetHakdashotListener != null) {
                onGetHakdashotListener.onGetHakdashot(hakdashot);
            }
        }
    }

    @Override
    public void onErrorResult(ErrorResult errorResult) {
        if (onGetHakdashotListener != null){
            onGetHakdashotListener.onError(errorResult);
        }
    }

    /**
     * Set this before sendGetHakdashotRequest; with no listener, both results and errors are
     * dropped.
     */
    public void setOnGetHakdashotListener(OnGetHakdashotListener onGetHakdashotListener) {
        this.onGetHakdashotListener = onGetHakdashotListener;
    }

    public interface OnGetHakdashotListener{
        void onGetHakdashot(ArrayList<Hakdasha> hakdashot);
        void onError(ErrorResult errorResult);
    }
}
