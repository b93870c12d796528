/*
 * Sends one request to a server script through DownloadFileTask and turns the downloaded file into
 * either a parsed JSON success or an ErrorResult. Dialog and error-dialog settings must be in
 * place before sendRequest, because they are read when the download starts and when it finishes.
 * When the download ends, onDownloadCompleted reads and trims the file and checks its result
 * field. Every failure path goes through showErrorResult, which tells the listener and, if
 * enabled, shows an ErrorDialog.
 */
package heb.apps.server.util;

import android.content.Context;

import heb.apps.io.TextFileReader;
import heb.apps.support.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class HebAppsServerTask implements DownloadFileTask.OnDownloadListener {

    private Context context;

    private boolean showDialog = false;
    private boolean showErrorDialog;
    private boolean dialogCanCanceled;
    private String dialogMessage;

    private OnResultListener onResultListener = null;

    public HebAppsServerTask(Context context){
        this.context = context;
    }

    public void sendRequest(String urlFileName, String urlParameters, File resultFile){
        // For example, check_connection.php yields the base server URL followed by
        // /hebapps/check_connection.php.
        String urlPath = HebAppsServerInfo.HEB_APPS_SERVER_URL + "/" + HebAppsServerInfo.HEB_APPS_SERVER_LIB_DIR_NAME + "/"  + urlFileName;
        sendRequestByUrlPath( urlPath, urlParameters, resultFile );
    }

    public void sendRequestByUrlPath( String urlPath, String urlParameters, File resultFile){

        // A new DownloadFileTask is made for each call, so several requests from one instance can
        // run at once and each reports back here.
        DownloadFileTask dft = new DownloadFileTask();
        if(showDialog){
            dft.startDownloadFileWithDialog( context, dialogMessage, dialogCanCanceled, urlPath, urlParameters, resultFile, this );
        }else{
            dft.startDownloadFile( urlPath, urlParameters, resultFile, this );
        }
    }

    public void setDialog(String dialogMessage, boolean canCancel) {
        this.showDialog = true;
        this.dialogMessage = dialogMessage;
        this.dialogCanCanceled = canCancel;
    }

    @Override
    public void onDownloadCompleted(File file) {
        // Code 100 marks a download that finished but whose file could not be read or parsed as
        // JSON.
        final int UNABLE_TO_CONNECT_TO_SERVER_ERROR_CODE = 100;

        String jsonDataStr = TextFileReader.readFile( file );
        jsonDataStr = JSONResultFixer.fixData( jsonDataStr );

        if( jsonDataStr == null ){
            String errorMessage = context.getString( R.string.error_connection );
            ErrorResult errorResult = new ErrorResult( UNABLE_TO_CONNECT_TO_SERVER_ERROR_CODE, errorMessage );
            showErrorResult( errorResult );
            return;
        }

        JSONObject JSONobj = null;
        try {
            JSONobj = new JSONObject( jsonDataStr );
            // A reply needs a result string. The value ok passes the whole object on; any other
            // value must come with an errorMessage object holding an int errorCode and a message.
            // A missing or mistyped field throws JSONException and ends in the generic code 100
            // error below.
            if( JSONobj.getString("result").equals("ok") ){
                setResult(JSONobj);
            }else{
                JSONObject errorMessageObj = JSONobj.getJSONObject("errorMessage");
                int errorCode = errorMessageObj.getInt("errorCode");
                String errorMessage = errorMessageObj.getString("message");
                ErrorResult errorResult = new ErrorResult( errorCode, errorMessage );
                showErrorResult( errorResult );
            }
        } catch ( JSONException e ) {
            e.printStackTrace();
            String errorMessage = context.getString( R.string.error_connection );
            ErrorResult errorResult = new ErrorResult( UNABLE_TO_CONNECT_TO_SERVER_ERROR_CODE, errorMessage );
            showErrorResult( errorResult );
        }
    }

    @Override
    public void onDownloadError(String errorMessage) {
        // The downloader's own message, including "user canceled", is dropped; the listener and
        // dialog get the generic connection message with code -1.
        final int UNABLE_TO_CONNECT_TO_SERVER_ERROR_CODE = -1;
        String displayErrorMessage = context.getString( R.string.error_connection );
        ErrorResult errorResult = new ErrorResult( UNABLE_TO_CONNECT_TO_SERVER_ERROR_CODE, displayErrorMessage );
        showErrorResult( errorResult );
    }

    private void setResult(JSONObject JSONObj) {
        if( onResultListener != null ){
            onResultListener.onResultCompleted( JSONObj );
        }
    }

    /**
     * The listener is told first, then the dialog is shown, but only if showErrorDialog was set to
     * true.
     */
    private void showErrorResult( ErrorResult errorResult ){

        if( onResultListener != null ){
            onResultListener.onErrorResult( errorResult );
        }

        if( showErrorDialog ){
            ErrorDialog ed = new ErrorDialog( context, errorResult.getErrorMessage() );
            ed.create().show();
        }
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public boolean isShowErrorDialog() {
        return showErrorDialog;
    }

    public void setShowErrorDialog(boolean showErrorDialog) {
        this.showErrorDialog = showErrorDialog;
    }

    public interface OnResultListener {
        public void onResultCompleted( JSONObject JSONObj );
        public void onErrorResult( ErrorResult errorResult );
    }
}
