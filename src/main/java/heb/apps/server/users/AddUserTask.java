/*
 * Registers a new user on the server: the user's fields and the app language become URL
 * parameters, which are sent to "users/add_user.php" through a HebAppsServerTask together with a
 * file from UsersFilesInfo. This object is itself the server task's result listener, so replies
 * come back to onResultCompleted or onErrorResult and are then passed on to an optional
 * OnAddUserListener. On success the server's user id is written into the same User object that was
 * sent, and that object is handed back.
 */
package heb.apps.server.users;

import android.content.Context;

import heb.apps.language.LangMemory;
import heb.apps.server.util.ErrorDialog;
import heb.apps.server.util.ErrorResult;
import heb.apps.server.util.HebAppsServerTask;
import heb.apps.server.util.UrlParamsBuilder;
import heb.apps.support.R;
import heb.apps.util.KeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddUserTask implements HebAppsServerTask.OnResultListener {

    private Context context = null;
    private User user = null;
    private HebAppsServerTask hast = null;
    private OnAddUserListener onAddUserListener = null;

    public AddUserTask(Context context) {

        this.context = context;

        // The server task is configured once here, with a progress message and error dialogs
        // turned on, and is reused for every request this object sends.
        hast = new HebAppsServerTask(context);
        String dialogMessage = context.getString(R.string.adding_user_dialog_message);
        hast.setDialog(dialogMessage, false);

        hast.setShowErrorDialog(true);

        hast.setOnResultListener(this);
    }

    public void sendAddUserRequest(User user) {

        // The user is kept in a field because buildUrlParameters and the result callback both read
        // it; a second call before a reply arrives replaces it.
        this.user = user;
        String urlParameters = buildUrlParameters();
        File addUserFile = UsersFilesInfo.getAddUserFile(this.context);
        hast.sendRequest("users/add_user.php", urlParameters, addUserFile);
    }

    private String buildUrlParameters() {

        List<KeyValue<String, String>> params = new ArrayList<>();

        // The language code comes from LangMemory and is sent as "lang" with each request.
        String language = (new LangMemory(this.context)).getLang().getLanguage();

        params.add(new KeyValue<>("access_password", "YOUR_ACCESS_PASSWORD"));
        params.add(new KeyValue<>("lang", language));
        params.add(new KeyValue<>("name", this.user.getName()));
        params.add(new KeyValue<>("email", this.user.getEmailAddress()));
        params.add(new KeyValue<>("current_password", this.user.getCurrentPassword()));
        params.add(new KeyValue<>("app_package", this.user.getAppPackages()));
        params.add(new KeyValue<>("security_question", this.user.getSecurityQuestion()));
        params.add(new KeyValue<>("security_answer", this.user.getSecurityAnswer()));

        String urlParameters = UrlParamsBuilder.buildUrlParameters(params);

        return urlParameters;
    }

    @Override
    public void onResultCompleted(JSONObject JSONObj) {

        // The parser returns null when "userId" is missing or not an integer.
        AddUserResultData aurd = AddUserResultJSONParser.parseAddUserResult(JSONObj);

        // A reply with no user id is treated as a connection error: a dialog is shown here, and
        // the listener gets an ErrorResult with code 100 and the same message.
        if (aurd == null) {

            String errorMessage = this.context.getString(R.string.error_connection);

            ErrorDialog errorDialog = new ErrorDialog(context, errorMessage);
            errorDialog.create().show();

            ErrorResult errorResult = new ErrorResult(
                    100,
                    errorMessage
            );

            if (onAddUserListener != null) {
                onAddUserListener.onError(errorResult);
            }
        }
        else {

            // Sets the id on the same User passed to sendAddUserRequest, so the caller's object
            // and the one given to the listener are the same.
            this.user.setId(aurd.getUserId());
            if (onAddUserListener != null) {
                onAddUserListener.onUserAddedSuccessfully(this.user);
            }
        }
    }

    @Override
    public void onErrorResult(ErrorResult errorResult) {

        // Only forwards the error; the server task was set to show its own error dialog.
        if (onAddUserListener != null) {
            onAddUserListener.onError(errorResult);
        }
    }

    /**
     * Optional; with no listener set, results are dropped after any dialogs are shown.
     */
    public void setOnAddUserListener(OnAddUserListener onAddUserListener) {
        this.onAddUserListener = onAddUserListener;
    }

    public interface OnAddUserListener {
        void onUserAddedSuccessfully(User user);
        void onError(ErrorResult errorResult);
    }
}
