/*
 * Resets settings on a background thread: it clears the MemorySettings store, calls
 * UserMemory.deleteAll, then calls ReminderManager.updateNextAlarm after the clear. A caller sets
 * an optional listener and then starts the task through one of two entry points; the dialog
 * variant first shows a progress dialog. Afterwards, on the main thread, the listener runs before
 * the dialog is closed. Each instance can run only once, because AsyncTask.execute throws if
 * called a second time.
 */
package com.soldavex.selichotNew.settings.main;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;

import com.soldavex.selichotNew.R;
import com.soldavex.selichotNew.memory.MemorySettings;
import com.soldavex.selichotNew.settings.reminder.ReminderManager;

import heb.apps.server.users.UserMemory;

public class AsyncResetSettings extends AsyncTask<Void, Void, Void> {
    private OnFinishListener ofl = null;
    private Context context = null;
    private AlertDialog dialog = null;

    public void asyncResetSettings(Context context) {
        this.context = context;
        execute();
    }

    public void asyncResetSettingsWithDialog(Context context) {
        this.context = context;

        ProgressBar pb = new ProgressBar(context);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(R.string.reset_settings_progress_dialog_message);
        dialogBuilder.setView(pb);
        // Not cancelable, so the user can't dismiss it while the reset runs; onPostExecute closes
        // it.
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.show();

        execute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        MemorySettings ms = new MemorySettings(context);
        ms.clearAll();

        UserMemory um = new UserMemory(context);
        um.deleteAll();

        ReminderManager.updateNextAlarm(context);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (ofl != null) {
            ofl.onFinish();
        }
        if (dialog != null) {
            dialog.cancel();
        }
        super.onPostExecute(result);
    }

    public void setOnFinishListener(OnFinishListener ofl) {
        this.ofl = ofl;
    }

    public interface OnFinishListener {
        public void onFinish();
    }
}
