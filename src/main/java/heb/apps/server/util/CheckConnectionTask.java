/*
 * Asks the server whether it can be reached, and reports only success or failure to one listener.
 * The constructor wires up a HebAppsServerTask with error dialogs on and this object as its result
 * listener. sendRequest then posts the access password and the current language to the
 * check-connection script behind a cancellable loading dialog, and the reply is saved in a cache
 * file. The server task's parsed result or error comes back through the two OnResultListener
 * methods, which pass it on to OnGetResultListener if one has been set.
 */
package heb.apps.server.util;

import android.content.Context;

import heb.apps.language.LangMemory;
import heb.apps.support.R;
import heb.apps.util.KeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CheckConnectionTask implements HebAppsServerTask.OnResultListener{

    private Context context;

    private HebAppsServerTask hast = null;
    private OnGetResultListener onGetResultListener = null;

    public CheckConnectionTask(Context context){
        this.context = context;

        hast = new HebAppsServerTask(context);
        hast.setShowErrorDialog( true );
        hast.setOnResultListener(this);
    }

    public void sendRequest(){
        String urlParameters = buildUrlParameters();
        File checkConnectionFile = HebAppsFilesInfo.getCheckConnectionCacheFile( context );
        String loadStr = context.getString( R.string.load);
        hast.setDialog( loadStr ,true);
        // The reply is written to the cache file first; HebAppsServerTask reads it back and parses
        // it once the download ends.
        hast.sendRequest( HebAppsServerInfo.CHECK_CONNECTION_SERVER_FILE_NAME, urlParameters, checkConnectionFile );
    }

    /**
     * Yields a form-encoded body of two pairs, the access password first and then the language
     * taken from LangMemory, so it ends in something like &lang=en.
     */
    private String buildUrlParameters(){
        List<KeyValue<String,String>> params = new ArrayList<>();

        String language = new LangMemory(context).getLang().getLanguage();

        params.add(new KeyValue<>( HebAppsServerInfo.ACCESS_PASSWORD_KEY, HebAppsServerInfo.ACCESS_PASSWORD_VALUE) );
        params.add(new KeyValue<>( HebAppsServerInfo.LANGUAGE_KEY, language) );
        String urlParameters = UrlParamsBuilder.buildUrlParameters(params);
        return urlParameters;
    }

    /////////////////////////////////////////////////////////////////////////// implements OnResultListener
    @Override
    public void onResultCompleted(JSONObject JSONObj) {
        // The JSON body is not passed on, since a reply whose result is ok is all this check
        // needs. With no listener set the outcome is dropped, though the server task still shows
        // its error dialog on failure.
        if(onGetResultListener != null){
            onGetResultListener.onResultOk();
        }
    }

    @Override
    public void onErrorResult(ErrorResult errorResult) {
        if(onGetResultListener != null){
            onGetResultListener.onError(errorResult);
        }
    }

    public void setOnGetResultListener(OnGetResultListener onGetResultListener) {
        this.onGetResultListener = onGetResultListener;
    }

    /////////////////////////////////////////////////////////////////////////// OnGetResultListener
    public interface OnGetResultListener {
        public void onResultOk();
        public void onError(ErrorResult errorResult);
    }
}
