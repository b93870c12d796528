/*
 * Gives the cache file used for each users-server request, all placed in one subdirectory, named
 * by USERS_DIR_NAME, of the directory returned by HebAppsFilesInfo.getCacheFile. Each public
 * getter goes through getCacheFile, which creates that subdirectory if it is missing and joins it
 * with the request's JSON file name. The files themselves are not created here.
 */
package heb.apps.server.users;

import android.content.Context;

import heb.apps.server.util.HebAppsFilesInfo;

import java.io.File;

public class UsersFilesInfo {
    /**
     * Every file below lives in this subdirectory, so renaming it makes files written earlier
     * unreachable through these getters.
     */
    public static final String USERS_DIR_NAME = "updates";
    public static final String ADD_USER_CACHE_FILE_NAME = "add_user.json";
    public static final String LOG_IN_CACHE_FILE_NAME = "log_in.json";
    public static final String REQUEST_USER_INFO_CACHE_FILE_NAME = "request_user_info.json";
    public static final String REQUEST_VERIFY_EMAIL_CACHE_FILE_NAME = "request_verify_email.json";
    public static final String RESTORE_PASSWORD_CACHE_FILE_NAME = "restore_password.json";
    public static final String CHANGE_PASSWORD_CACHE_FILE_NAME = "change_password.json";
    public static final String REQUEST_SECURITY_QUESTION_CACHE_FILE_NAME = "request_security_question.json";

    public static File getRequestUserInfoFile(Context context) {
        File requestUserInfoFile = getCacheFile(context, REQUEST_USER_INFO_CACHE_FILE_NAME);
        return requestUserInfoFile;
    }

    public static File getRequestVerifyEmailFile(Context context) {
        File requestVerifyEmailFile = getCacheFile(context, REQUEST_VERIFY_EMAIL_CACHE_FILE_NAME);
        return requestVerifyEmailFile;
    }

    public static File getAddUserFile(Context context) {
        File addUserFile = getCacheFile(context, ADD_USER_CACHE_FILE_NAME);
        return addUserFile;
    }

    public static File getLogInFile(Context context) {
        File logInFile = getCacheFile(context, LOG_IN_CACHE_FILE_NAME);
        return logInFile;
    }

    public static File getChangePasswordFile(Context context) {
        File changePasswordFile = getCacheFile(context, CHANGE_PASSWORD_CACHE_FILE_NAME);
        return changePasswordFile;
    }

    public static File getRequestSecurityQuestionFile(Context context) {
        File requestSecurityQuestionFile = getCacheFile(context, REQUEST_SECURITY_QUESTION_CACHE_FILE_NAME);
        return requestSecurityQuestionFile;
    }

    public static File getRestorePasswordFile(Context context) {
        File restorePasswordFile = getCacheFile(context, RESTORE_PASSWORD_CACHE_FILE_NAME);
        return restorePasswordFile;
    }

    /**
     * Creates the subdirectory and any missing parents on first use. The mkdirs result is ignored,
     * so a failure shows up only when the returned path is used.
     */
    private static File getUserCacheDir(Context context) {
        File usersCacheDir = HebAppsFilesInfo.getCacheFile(context, USERS_DIR_NAME);

        if (!usersCacheDir.exists()) {
            usersCacheDir.mkdirs();
        }

        return usersCacheDir;
    }

    private static File getCacheFile(Context context, String fileName) {
        File usersCacheDir = getUserCacheDir(context);

        // Example: for ADD_USER_CACHE_FILE_NAME the result is the users subdirectory joined with
        // add_user.json; only the path is built, and the file may not exist yet.
        File file = new File(usersCacheDir, fileName);

        return file;
    }
}
