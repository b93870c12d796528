/*
 * Builds File paths in the library's cache and private storage directories, creating each
 * directory on first use so callers can write to the returned path directly. Cache files go in
 * hebapps_cache under the app cache directory, while getFile places files in the app-private
 * hebapps directory.
 */
package heb.apps.server.util;

import android.content.Context;

import java.io.File;

public class HebAppsFilesInfo {

    private static final String HEB_APPS_CACHE_DIR_NAME = "hebapps_cache";
    private static final String HEB_APPS_DIR_NAME = "hebapps";
    private static final String CHECK_CONNECTION_CACHE_FILE_NAME = "check_connection.json";

    public static File getCheckConnectionCacheFile(Context context){
        File checkConnectionFile = getCacheFile( context, CHECK_CONNECTION_CACHE_FILE_NAME );
        return checkConnectionFile;
    }

    public static File getCacheFile( Context context, String fileName){
        File cacheDir = getCacheDir(context);
        // The returned File is only a path; the named file itself is not created here.
        File file = new File( cacheDir, fileName );
        return file;
    }

    private static File getCacheDir( Context context ){
        File cacheDir = new File(context.getCacheDir() + "/" + HEB_APPS_CACHE_DIR_NAME);
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    private static File getHebAppsDir(Context context){
        File hebAppsDir = context.getDir( HEB_APPS_DIR_NAME, Context.MODE_PRIVATE);
        if(!hebAppsDir.exists()){
            hebAppsDir.mkdirs();
        }
        return hebAppsDir;
    }

    public static File getFile(Context context, String fileName){
        File hebAppsDir = getHebAppsDir(context);
        File file = new File( hebAppsDir, fileName );
        return file;
    }
}
