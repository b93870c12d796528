/*
 * Decides whether to ask the server about a newer app version and reports the outcome through one
 * listener. startCheckUpdate gathers the app's name, package and version into a RequestUpdateInfo,
 * then either sends it with CheckUpdateTask or skips the request when the check file is less than
 * a week old. A success delivers the server's result, while the skipped and failed paths both
 * deliver a ResultUpdateInfo built with false and null, so the listener sees one callback type on
 * each of these paths. showUpdateDialog reuses the stored request, so startCheckUpdate has to run
 * first.
 */
package heb.apps.server.updates;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import heb.apps.server.util.ErrorResult;

import java.io.File;

public class CheckUpdateManager {

    // Time to check update again
    private static final long TIME_CHECK_UPDATE_MILLIS = 1000 * 60 * 60 * 24 * 7;

    private Context context;
    private OnNeedUpdateListener onNeedUpdateListener = null;
    private RequestUpdateInfo requestUpdateInfo;
    private File checkUpdateFile;

    /**
     * Constructor
     * @param context
     */
    public CheckUpdateManager(Context context) {
        this.context = context;
        checkUpdateFile = UpdatesFilesInfo.getCheckUpdateFile(this.context);
    }

    /**
     * Start the checking
     * @param appName - application name
     */
    public void startCheckUpdate(String appName) {

        String appPackage = context.getPackageName();
        // Used when the package lookup fails, so the request still carries a version.
        String appVersionName = "1";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(appPackage,0);
            appVersionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        requestUpdateInfo = new RequestUpdateInfo();
        requestUpdateInfo.setAppName(appName);
        requestUpdateInfo.setAppPackage(appPackage);
        requestUpdateInfo.setAppVersionName(appVersionName);

        // A missing check file, or one modified more than a week ago, triggers a request; a recent
        // file skips the network and reports the same result as a failure.
        if (!checkUpdateFile.exists() || (System.currentTimeMillis() > checkUpdateFile.lastModified() + TIME_CHECK_UPDATE_MILLIS) ) {
            // load online
            checkUpdate();
        } else {
            callErrorResult();
        }
    }

    /*
        PRIVATE METHODS
    */

    // Check update if exist
    private void checkUpdate() {
        CheckUpdateTask cut = new CheckUpdateTask(context);
        cut.setOnCheckUpdateListener(new CheckUpdateTask.OnCheckUpdateListener() {
            @Override
            public void onResult(ResultUpdateInfo resultUpdateInfo) {
                // The parsed result is passed on as it is, and deciding whether to show the dialog
                // is left to the listener.
                if (onNeedUpdateListener != null) {
                    onNeedUpdateListener.onResultUpdateInfo(resultUpdateInfo);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Server and parse errors are not surfaced; they collapse into the same false/null
                // result as a skipped check.
                callErrorResult();
            }
        });
        cut.sendCheckUpdateRequest(requestUpdateInfo);
    }

    // Call error result
    private void callErrorResult() {
        ResultUpdateInfo resultUpdateInfo = new ResultUpdateInfo(false, null);
        if (onNeedUpdateListener != null) {
            onNeedUpdateListener.onResultUpdateInfo(resultUpdateInfo);
        }
    }

    /**
     * Shows update dialog
     * @param resultUpdateInfo
     */
    public void showUpdateDialog(ResultUpdateInfo resultUpdateInfo) {
        // requestUpdateInfo is set only in startCheckUpdate, and the dialog reads the app name and
        // current version from it.
        ShowUpdateDialog sud = new ShowUpdateDialog(context, requestUpdateInfo, resultUpdateInfo);
        sud.create().show();
    }

    /**
     * Set on need update listener.
     * @param onNeedUpdateListener
     */
    public void setOnNeedUpdateListener(OnNeedUpdateListener onNeedUpdateListener) {
        this.onNeedUpdateListener = onNeedUpdateListener;
    }

    /**
     * Interface definition for a callback to be invoked when update need.
     */
    public interface OnNeedUpdateListener {
        /**
         * Called with result update info
         * @param resultUpdateInfo
         */
        public void onResultUpdateInfo(ResultUpdateInfo resultUpdateInfo);
    }
}
