package heb.apps.server.hakdashot;

import android.content.Context;

import heb.apps.server.util.HebAppsFilesInfo;

import java.io.File;

/**
 * Local cache file for the answer of each dedications request, in one subdirectory of the shared
 * cache from HebAppsFilesInfo.
 */
public class HakdashotFilesInfo {
    public static final String HAKDASHOT_DIR_NAME = "hakdashot";
    public static final String SEND_REQUEST_HAKDASHA_CACHE_FILE_NAME = "send_request_hakdasha.json";

    public static File getSendRequestHakdashaFile(Context context) {
        File hakdashotCacheDir = HebAppsFilesInfo.getCacheFile(context, HAKDASHOT_DIR_NAME);

        if (!hakdashotCacheDir.exists()) {
            hakdashotCacheDir.mkdirs();
        }

        return new File(hakdashotCacheDir, SEND_REQUEST_HAKDASHA_CACHE_FILE_NAME);
    }
}
