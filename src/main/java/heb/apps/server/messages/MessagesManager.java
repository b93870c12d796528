/*
 * Decides whether to fetch messages from the server or reuse the stored messages file, and
 * delivers the parsed list through one listener. startLoadMessages picks the path from the file's
 * age. The online path uses GetMessagesTask and, on error, falls back to the file if it exists.
 * The listener is called only with a non-empty list, and a failure on either path ends without any
 * callback.
 */
package heb.apps.server.messages;

import android.content.Context;

import heb.apps.io.TextFileReader;
import heb.apps.server.util.ErrorResult;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class MessagesManager {

    // Time to reload messages
    private final static long TIME_RELOAD_MESSAGES_MILLIS = 1000 * 60 * 60 * 24 * 7;

    private Context context;
    private File messagesFile;
    private OnLoadMessagesListener onLoadMessagesListener = null;

    /**
     * Constructor
     * @param context
     */
    public MessagesManager(Context context) {
        this.context = context;
        messagesFile = MessagesFilesInfo.getMessagesFile(context);
    }

    /**
     * Starts load messages
     */
    public void startLoadMessages() {
        // Goes online when no file exists or it was last modified more than a week ago; for
        // example a file modified eight days ago is refetched, while one modified yesterday is
        // read from disk.
        if (!messagesFile.exists() || (System.currentTimeMillis() > messagesFile.lastModified() + TIME_RELOAD_MESSAGES_MILLIS)) {
            // Online load
            loadMessagesOnline();
        } else {
            // Offline load
            loadMessagesOffline();
        }
    }

    /*
        PRIVATE METHODS
    */

    // Loads messages online
    private void loadMessagesOnline() {

        GetMessagesTask gmt = new GetMessagesTask(context);
        gmt.setOnGetMessagesListener(new GetMessagesTask.OnGetMessagesListener() {
            @Override
            public void onGetMessages(ArrayList<Message> messages) {
                if (onLoadMessagesListener != null) {
                    onLoadMessagesListener.onMessagesLoaded(messages);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Without a stored file there is nothing to fall back to, so the error ends here
                // and the listener is not called.
                if (messagesFile.exists()) {
                    loadMessagesOffline();
                }
            }
        });
        gmt.sendGetMessagesRequest();
    }

    // Loads messages offline
    private void loadMessagesOffline() {
        try {
            // Any failure reading or parsing the file, including malformed JSON, is caught below
            // and only printed, so a corrupt file produces no callback.
            String JSONObjStr = TextFileReader.readFile(messagesFile);
            JSONObject JSONObj = new JSONObject(JSONObjStr);
            ArrayList<Message> messages = MessagesJSONParser.parseMessages(JSONObj);
            if ( messages != null && messages.size() > 0 ) {
                if (onLoadMessagesListener != null) {
                    onLoadMessagesListener.onMessagesLoaded(messages);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
        INTERFACES
    */

    /**
     * Sets on load messages listener
     * @param onLoadMessagesListener
     */
    public void setOnLoadMessagesListener(OnLoadMessagesListener onLoadMessagesListener) {
        this.onLoadMessagesListener = onLoadMessagesListener;
    }

    /**
     * Interface definition for a callback to be invoked when messages loaded
     */
    public interface OnLoadMessagesListener {
        /**
         * Called when messages loaded
         * @param messages
         */
        public void onMessagesLoaded(ArrayList<Message> messages);
    }
}
