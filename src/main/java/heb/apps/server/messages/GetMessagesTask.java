/*
 * Requests the message list from the server and turns the reply into a callback. The constructor
 * connects a HebAppsServerTask back to this object, sendGetMessagesRequest builds form parameters
 * and sends them with the messages file, and the server task then answers through
 * onResultCompleted or onErrorResult. Both paths end at the single listener from
 * setOnGetMessagesListener, which is read at callback time, so a listener set any time before the
 * reply arrives is used and with none set the outcome is dropped.
 */
package heb.apps.server.messages;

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

public class GetMessagesTask implements HebAppsServerTask.OnResultListener {

    private Context context;
    private HebAppsServerTask hast = null;
    private OnGetMessagesListener onGetMessagesListener = null;

    /**
     * Constructor
     * @param context
     */
    public GetMessagesTask(Context context) {
        this.context = context;
        hast = new HebAppsServerTask(context);
        hast.setShowErrorDialog(false);
        hast.setOnResultListener(this);
    }

    /**
     * Send messages request
     */
    public void sendGetMessagesRequest() {
        String urlParameters = buildUrlParameters();
        // The same file that MessagesManager checks for age and reads offline is handed to the
        // server task along with the request.
        File messagesFile = MessagesFilesInfo.getMessagesFile(context);
        hast.sendRequest("messages/get_messages.php", urlParameters, messagesFile);
    }

    private String buildUrlParameters() {

        List<KeyValue<String, String>> params = new ArrayList<KeyValue<String, String>>();

        // The language comes from the stored language setting, and the parameters are added in the
        // order access_password, lang, app_package before being joined into one parameter string.
        String language = new LangMemory(context).getLang().getLanguage();

        params.add(new KeyValue<String, String>("access_password", "YOUR_ACCESS_PASSWORD"));
        params.add(new KeyValue<String, String>("lang", language));
        params.add(new KeyValue<String, String>("app_package", context.getPackageName()));

        String urlParameters = UrlParamsBuilder.buildUrlParameters(params);
        return urlParameters;
    }

    /**
     * Result from messages json file
     * @param JSONObj
     */
    @Override
    public void onResultCompleted(JSONObject JSONObj) {
        ArrayList<Message> messages = MessagesJSONParser.parseMessages(JSONObj);
        // An empty list is treated like a failed reply: a null or zero-size parse result becomes
        // an error with code 100 and the connection-error string, so the listener never receives
        // an empty list.
        if ( messages != null && messages.size() != 0) {
            if (onGetMessagesListener != null) {
                onGetMessagesListener.onGetMessages(messages);
            }
        } else {
            if (onGetMessagesListener != null) {
                String errorMessage = context.getString(R.string.error_connection);
                ErrorResult errorResult = new ErrorResult(100, errorMessage);
                onGetMessagesListener.onError(errorResult);
            }
        }
    }

    /**
     * Error
     * @param errorResult
     */
    @Override
    public void onErrorResult(ErrorResult errorResult) {
        // Errors from the server task are forwarded unchanged.
        if (onGetMessagesListener != null) {
            onGetMessagesListener.onError(errorResult);
        }
    }

    /**
     * Sets on get messages listener
     * @param onGotMessagesListener
     */
    public void setOnGetMessagesListener(OnGetMessagesListener onGotMessagesListener) {
        this.onGetMessagesListener = onGotMessagesListener;
    }

    /**
     * Interface definition for a callback to be invoked when got messages or error.
     */
    public interface OnGetMessagesListener {
        /**
         * Called when got messages
         * @param messages
         */
        public void onGetMessages(ArrayList<Message> messages);

        /**
         * Error
         * @param errorResult
         */
        public void onError(ErrorResult errorResult);
    }
}
