/*
 * Loads the dedication list from a local file copy, and goes to the server only when that file is
 * missing or older than three days. Online results go straight to the listener. If the request
 * fails, the existing file is read instead, even when it is stale. Both paths end in
 * OnLoadHakdashotListener, which only ever receives non-empty lists.
 */
package heb.apps.server.hakdashot;

import android.content.Context;

import heb.apps.io.TextFileReader;
import heb.apps.server.util.ErrorResult;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class HakdashotManager {

    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which is small enough for the int multiplication
     * to be exact.
     */
    private static final long TIME_RELOAD_HAKDASHOT_MILLIS = 3 * 24 * 60 * 60 * 1000; // 3 days

    private Context context;
    private File hakdashotFile;
    private OnLoadHakdashotListener onLoadHakdashotListener = null;

    public HakdashotManager(Context context) {
        this.context = context;
        hakdashotFile = HakdashotFilesInfo.getHakdashotFile(context);
    }

    public void startLoadHakdashot(){
        // Age is judged by the file's last-modified time: a file written at time T is reused until
        // T + 259,200,000 ms, and refreshed after that.
        if (!hakdashotFile.exists() ||
                System.currentTimeMillis() > hakdashotFile.lastModified() + TIME_RELOAD_HAKDASHOT_MILLIS){
            // if file does not exist or it's expired
            loadHakdashotOnline();
        }
        else{
            loadHakdashotOffline();
        }
    }

    private void loadHakdashotOnline(){
        GetHakdashotTask ght = new GetHakdashotTask(context);
        ght.setOnGetHakdashotListener(new GetHakdashotTask.OnGetHakdashotListener() {
            @Override
            public void onGetHakdashot(ArrayList<Hakdasha> hakdashot) {
                if (onLoadHakdashotListener != null){
                    onLoadHakdashotListener.onHakdashotLoaded(hakdashot);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // in case of error try to load hakdashot locally
                if (hakdashotFile.exists()){
                    loadHakdashotOffline();
                }
            }
        });
        ght.sendGetHakdashotRequest();
    }

    private void loadHakdashotOffline(){
        try{
            // Any read or JSON failure is caught and logged, and the listener is not called.
            String JSONObjStr = TextFileReader.readFile(hakdashotFile);
            JSONObject JSONObj = new JSONObject(JSONObjStr);
            ArrayList<Hakdasha> hakdashot = GetHakdashotJSONParser.parseHakdashot(JSONObj);
            if (hakdashot != null && hakdashot.size() > 0 && onLoadHakdashotListener != null){
                onLoadHakdashotListener.onHakdashotLoaded(hakdashot);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Set this before startLoadHakdashot, since the offline path calls the listener inside that
     * same call.
     */
    public void setOnLoadHakdashotListener(OnLoadHakdashotListener onLoadHakdashotListener) {
        this.onLoadHakdashotListener = onLoadHakdashotListener;
    }

    public interface OnLoadHakdashotListener{
        void onHakdashotLoaded(ArrayList<Hakdasha> hakdashot);
    }
}
