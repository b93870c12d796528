/*
 * Downloads one URL into a file on a background thread and reports the outcome through a listener
 * on the thread that created the task. Either start method stores the request, marks the task
 * busy, clears the stop flag and starts a new thread running run(); the dialog variant also shows
 * a spinner dialog first. run() opens the connection, sends a POST body when parameters are given
 * and copies the response into the file. It then ends in postResult, which dismisses any dialog,
 * posts the completion or error callback through the Handler and clears both flags.
 * stopDownloading only sets a flag that the copy loop polls.
 */
package heb.apps.server.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class DownloadFileTask implements Runnable {

    /**
     * Sent as the User-Agent header on every request. The timeouts are in milliseconds, so a
     * stalled read ends the download after 10 s and a connect attempt after 7 s, each through an
     * exception.
     */
    private static final String USER_AGENT = "Mozilla/5.0";
    private static final int READ_TIMEOUT = 10000;
    private static final int CONNECT_TIMEOUT = 7000;

    private AlertDialog dialog = null;

    private File file = null;
    private String urlPath = null;
    private String urlParameters = null;
    private Thread thread;
    /**
     * Bound to the Looper of the thread that constructs the task, so the task must be built on a
     * thread that has one, such as the UI thread; listener callbacks run there.
     */
    private Handler handler = new Handler();
    private OnDownloadListener onDownloadListener = null;
    /**
     * Written by stopDownloading on the caller's thread and read by the worker thread, hence
     * volatile; run() checks it only after each chunk is written.
     */
    private volatile boolean flag_stop = false;

    private volatile boolean isDownloading = false;

    public DownloadFileTask(){
    }

    public void startDownloadFile( String urlPath, String urlParameters, File file, OnDownloadListener onDownloadListener){
        this.onDownloadListener = onDownloadListener;
        this.urlPath = urlPath;
        this.urlParameters = urlParameters;
        this.file = file;
        this.dialog = null;

        isDownloading = true;

        flag_stop = false;
        thread = new Thread(this);
        thread.start();
    }

    public void startDownloadFileWithDialog(Context context, String dialogMessage,
                                            boolean canCancel,String urlPath, String urlParameters,
                                            File file, OnDownloadListener onDownloadListener){
        this.onDownloadListener = onDownloadListener;
        this.urlPath = urlPath;
        this.urlParameters = urlParameters;
        this.file = file;
        this.dialog = null;

        ProgressBar pb = new ProgressBar(context);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle( dialogMessage );
        dialogBuilder.setView(pb);
        // A cancellable dialog turns its cancel into stopDownloading, so the download ends as an
        // error carrying "user canceled"; otherwise the dialog cannot be dismissed by the user.
        if(canCancel){
            dialogBuilder.setOnCancelListener( new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    stopDownloading();
                }
            });
        }else{
            dialogBuilder.setCancelable(false);
        }
        dialog = dialogBuilder.create();
        dialog.show();

        isDownloading = true;

        flag_stop = false;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        // Stays false on every path except a complete copy; resultData holds the message that is
        // passed to onDownloadError.
        Boolean isSuccessed = false;
        String resultData = null;

        InputStream is = null;
        FileOutputStream fout = null;
        URL url;
        byte[] buffer;
        int length;
        try{
            if( urlPath == null ){
                throw new NullPointerException( "URL path is null" );
            }
            if( file == null ){
                throw new NullPointerException( "file is null" );
            }
            File dir = file.getParentFile();
            // Goes on when the file has no parent, the parent already exists, or mkdirs creates
            // it; otherwise nothing is fetched and the result is "Can't create file".
            if( dir == null || dir.exists() || dir.mkdirs() ){
                url = new URL( urlPath );

                // Both branches set up the connection the same way; only the connection class
                // differs by scheme.
                if( urlPath.startsWith( "https://" ) ){
                    HttpsURLConnection urlConnection = (HttpsURLConnection)url.openConnection();
                    urlConnection.setReadTimeout( READ_TIMEOUT );
                    urlConnection.setConnectTimeout( CONNECT_TIMEOUT );

                    // add request header
                    urlConnection.setRequestProperty( "User-Agent", USER_AGENT );
                    urlConnection.setRequestProperty( "Accept-Language", "en-US,en;q=0.5" );

                    // Null parameters leave the default GET. Any other value, even an empty one,
                    // makes the request a POST with the parameters written as the raw body before
                    // the response is read.
                    if( urlParameters != null ){
                        urlConnection.setRequestMethod("POST");

                        // Send post request
                        urlConnection.setDoOutput(true);
                        DataOutputStream wr = new DataOutputStream( urlConnection.getOutputStream() );
                        wr.writeBytes( urlParameters );
                        wr.flush();
                        wr.close();
                    }

                    urlConnection.connect();

                    is = urlConnection.getInputStream();
                } else {
                    HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                    urlConnection.setReadTimeout( READ_TIMEOUT );
                    urlConnection.setConnectTimeout( CONNECT_TIMEOUT );

                    // add request header
                    urlConnection.setRequestProperty( "User-Agent", USER_AGENT );
                    urlConnection.setRequestProperty( "Accept-Language", "en-US,en;q=0.5" );

                    if( urlParameters != null ){
                        urlConnection.setRequestMethod("POST");

                        // Send post request
                        urlConnection.setDoOutput(true);
                        DataOutputStream wr = new DataOutputStream( urlConnection.getOutputStream() );
                        wr.writeBytes( urlParameters );
                        wr.flush();
                        wr.close();
                    }

                    urlConnection.connect();
                    is = urlConnection.getInputStream();
                }

                fout = new FileOutputStream( file );

                buffer = new byte[1024];
                // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
                while( (length = is.read(buffer)) > -1){
                    fout.write(buffer, 0, length);
                    // Cancellation is only noticed between chunks, so a blocked read can delay it
                    // up to the read timeout. The partial file stays on disk and the result is an
                    // error with "user canceled".
                    if(flag_stop){
                        is.close();
                        fout.close();
                        resultData = "user canceled";
                        postResult(isSuccessed, resultData);
                        return;
                    }
                }
                is.close();
                fout.close();
                isSuccessed = true;
            }else{
                resultData = "Can't create file";
            }
        }catch (Exception e) {
            e.printStackTrace();
            // Every failure, including the null checks above, a malformed URL, a timeout, or an
            // HTTP error status that makes getInputStream throw, becomes an error result carrying
            // the exception message, which may be null.
            resultData = e.getMessage();
            // A failed read or write skips the closes above.
            try {
                if( is != null ) is.close();
                if( fout != null ) fout.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
        }
        postResult(isSuccessed, resultData);
    }

    /**
     * Runs on the worker thread; only the listener calls move to the Handler's thread.
     * isDownloading is cleared last, so isDownloading() turns false only once a result has been
     * queued.
     */
    private void postResult(final boolean isSuccessed, final String errorMessage){

        if(dialog != null){
            dialog.dismiss();
        }
        if( onDownloadListener != null){
            if( !isSuccessed ){
                handler.post( new Runnable() {
                    @Override
                    public void run() {
                        onDownloadListener.onDownloadError( errorMessage );
                    }
                });
            }else{
                handler.post( new Runnable() {
                    @Override
                    public void run() {
                        onDownloadListener.onDownloadCompleted( file );
                    }
                });
            }
        }
        flag_stop = false;
        isDownloading = false;
    }

    public void stopDownloading(){
        flag_stop = true;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public interface OnDownloadListener{
        public void onDownloadCompleted( File file );
        public void onDownloadError( String errorMessage );
    }
}
