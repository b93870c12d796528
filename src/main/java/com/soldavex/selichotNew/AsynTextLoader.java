/*
 * Loads a text asset off the main thread, optionally strips Hebrew marks, turns it into rich text
 * and shows it in a TextView behind a progress dialog. loadAsynText shows the dialog and starts
 * the task. When the task ends, the text is set on the view, the dialog is cancelled and the
 * finish listener is called.
 */
package com.soldavex.selichotNew;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.widget.ProgressBar;
import android.widget.TextView;

import heb.apps.io.TextFileReader;

public class AsynTextLoader extends AsyncTask<String, Void, CharSequence>
{
    private TextView tv;
    private boolean showNikud;
    private OnFinishListener ofl;
    private AlertDialog dialog;

    /**
     * Set this before the task ends, because the listener is read only when the result is posted.
     */
    public void setOnFinishListener(OnFinishListener ofl)
    {
        this.ofl = ofl;
    }

    public void loadAsynText(Activity activity, TextView tv, String textPath, boolean showNikud)
    {
        this.tv = tv;
        this.showNikud = showNikud;

        ProgressBar pb = new ProgressBar(activity);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(R.string.load_text);
        dialogBuilder.setView(pb);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.show();

        // An AsyncTask can run only once, so each loader instance serves a single loadAsynText
        // call.
        execute(textPath);
    }

    @Override
    protected CharSequence doInBackground(String... params)
    {
        String textPath = params[0];
        // The five trailing newlines leave blank space after the end of the text.
        String str = TextFileReader.readAssetFile(tv.getContext(), textPath) + "\n\n\n\n\n";
        if(!showNikud) // remove nikuds if need to
            str = str.replaceAll("[\u0591-\u05C7]", "");
        SpannableStringBuilder text = TextBuilder.buildRichText(str);

        return text;
    }

    @Override
    protected void onPostExecute(final CharSequence text)
    {
        // onPostExecute already runs on the main thread, and posting defers the update to the
        // view's message queue.
        tv.post(new Runnable() {
            @Override
            public void run() {
                tv.setText(text);
                if(dialog != null)
                    dialog.cancel();
                if(ofl != null)
                    ofl.onFinish();
            }});

        super.onPostExecute(text);
    }

    /**
     * Interface definition for a callback to
     * be invoked when the {@link AsynTextLoader#loadAsynText(Activity, TextView, String, boolean)}
     * finished it's task.
     */
    public interface OnFinishListener
    {
        void onFinish();
    }
}
