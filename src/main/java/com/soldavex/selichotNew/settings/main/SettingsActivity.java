/*
 * Shows the settings screen as a plain ListView of three rows (reminder settings, preview
 * settings, language) and routes taps by row position: the first two open their own activities,
 * and the third opens a language picker. Rows are matched to the ListItems enum by ordinal, so
 * buildListItems must add rows in the enum's order. The options menu offers a confirmed reset that
 * runs AsyncResetSettings and then refreshes the language row. A confirmed language change saves
 * it through LangManager and restarts the app. Activity results are forwarded to UserManager.
 */
package com.soldavex.selichotNew.settings.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.soldavex.selichotNew.MainActivity;
import com.soldavex.selichotNew.R;
import com.soldavex.selichotNew.RandomInterstitialAd;
import com.soldavex.selichotNew.settings.preview.PreviewSettingsActivity;
import com.soldavex.selichotNew.settings.reminder.ReminderSettingsActivity;

import heb.apps.language.Lang;
import heb.apps.language.LangManager;
import heb.apps.server.users.User;
import heb.apps.server.users.UserManager;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity implements OnItemClickListener {
    /**
     * Request codes handed to UserManager. onActivityResult forwards every result to it, so it can
     * tell these flows apart.
     */
    private static final int SIGN_IN_REQUEST_CODE = 0;
    private static final int LOG_IN_REQUEST_CODE = 1;
    private static final int ACCOUNT_SETTINGS_REQUEST_CODE = 2;
    private ListView lv;
    private SettingsListAdapter sla;
    /**
     * The same list the adapter displays. The update methods edit its entries in place and then
     * notify the adapter.
     */
    private ArrayList<ListItem> lis;
    private UserManager userManager;
    private LangManager lm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lm = new LangManager(this);
        // Runs before the list is built, so the strings loaded in buildListItems come after the
        // resource update.
        lm.updateResources();

        Window window = getWindow();
        // Keeps the screen from turning off while this activity is in front.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setBackgroundDrawableResource(R.drawable.background);

        userManager = new UserManager(this, LOG_IN_REQUEST_CODE, SIGN_IN_REQUEST_CODE);

        lv = new ListView(this);
        setContentView(lv);

        lis = buildListItems();
        sla = new SettingsListAdapter(this, android.R.layout.simple_list_item_1, lis);
        lv.setAdapter(sla);
        lv.setOnItemClickListener(this);

        RandomInterstitialAd.loadRandomInterstitialAd(this);
    }


    private ArrayList<ListItem> buildListItems() {
        ArrayList<ListItem> listItems = new ArrayList<>();
        listItems.add(new ListItem(getString(R.string.reminder_settings), getString(R.string.reminder_settings_discription)));
        listItems.add(new ListItem(getString(R.string.preview_settings), getString(R.string.preview_settings_discription)));
        // Sub text is the current language's name; updateTextLang replaces it later.
        listItems.add(new ListItem(getString(R.string.language), lm.getLang().getName()));

        return listItems;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;

            case R.id.item_resetSettings:
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.reset_settings);
                dialog.setIcon(R.drawable.ic_action_trash);
                dialog.setMessage(R.string.reset_settings_message);
                dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AsyncResetSettings ars = new AsyncResetSettings();
                        ars.setOnFinishListener(new AsyncResetSettings.OnFinishListener() {
                            @Override
                            public void onFinish() {
                                // onFinish runs from onPostExecute on the main thread, so the list
                                // can be updated here. Only the language row is refreshed.
                                updateItems();

                                Toast.makeText(
                                        getApplicationContext()
                                        , getString(R.string.reset_settings_successfully)
                                        , Toast.LENGTH_LONG).show();
                            }
                        });
                        // Passes the activity, not the application context, because the progress
                        // dialog needs an activity window.
                        ars.asyncResetSettingsWithDialog(SettingsActivity.this);
                    }
                });
                dialog.setNegativeButton(android.R.string.no, null);
                dialog.create().show();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    protected void updateItems() {
        updateTextLang(lm.getLang().getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are compared with enum ordinals: 0 is reminder settings, 1 is preview settings
        // and 2 is language. Any other position does nothing.
        if (position == ListItems.REMINDER_SETTINGS.getPosition()) {
            startActivity(new Intent(this, ReminderSettingsActivity.class));
        } else if (position == ListItems.PREVIEW_SETTINGS.getPosition()) {
            startActivity(new Intent(this, PreviewSettingsActivity.class));
        } else if (position == ListItems.LANGUAGE.getPosition()
                ) {
            Lang[] langs = lm.getSupportLangs();
            // Stays 0, the first supported language, when the current language is not found in the
            // list.
            int selectedIndex = 0;

            Lang currentLang = lm.getLang();
            for (int i = 0; i < langs.length; i++) {
                Lang lang = langs[i];
                if (lang.equals(currentLang)) {
                    selectedIndex = i;
                    break;
                }
            }

            LangsOptionsDialog lod = new LangsOptionsDialog(this, langs, selectedIndex);
            lod.setOnLangSelectListener(new LangsOptionsDialog.OnLangSelectListener() {
                @Override
                public void onLangSelected(final Lang lang) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(SettingsActivity.this);
                    dialog.setTitle(R.string.language);
                    dialog.setMessage(R.string.change_language_message);
                    dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saved before the restart so the restarted app reads the new
                            // language.
                            lm.setLang(lang);
                            updateTextLang(lang.getName());

                            //*restart app
                            restartApp();
                        }
                    });
                    dialog.setNegativeButton(android.R.string.cancel, null);
                    dialog.create().show();
                }
            });
            lod.create().show();
        }
    }

    /**
     * The order of the constants matches the row order: getPosition returns the ordinal, so
     * reordering the constants changes which row each branch in onItemClick handles. NUSAH has
     * ordinal 3.
     */
    public enum ListItems {
        REMINDER_SETTINGS,
        PREVIEW_SETTINGS,
        LANGUAGE,
        NUSAH;


        public int getPosition() {
            return ordinal();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to UserManager, whatever its request code.
        userManager.handleActivityResult(requestCode, resultCode, data);
    }

    protected void updateTextNusah(String textNusah) {
        lis.get(ListItems.NUSAH.getPosition()).setSubText(textNusah);
        sla.notifyDataSetChanged();
    }

    /**
     * Returns the user's email address, or the not-connected string when the user from UserManager
     * has none.
     */
    protected String getAccountData() {
        String result = "";

        User user = userManager.getUser();
        if (user.getEmailAddress() == null) {
            result = getString(R.string.not_connected);
        } else {
            String emailAddress = user.getEmailAddress();
            result = emailAddress != null ? emailAddress : result;
        }

        return result;
    }

    /**
     * Restarts by scheduling MainActivity through AlarmManager about 100 ms ahead, then finishing
     * and ending the process with System.exit, so the app starts again in a new process.
     * FLAG_CANCEL_CURRENT replaces any pending intent that already uses the same request code.
     */
    private void restartApp() {
        Intent mStartActivity = new Intent(this, MainActivity.class);
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        finish();
        System.exit(0);
    }

    protected void updateTextLang(String textLang) {
        // The entry is changed in place, then notifyDataSetChanged makes the row redraw with the
        // new sub text.
        lis.get(ListItems.LANGUAGE.getPosition()).setSubText(textLang);
        sla.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies LangManager's resources after the configuration change, as onCreate does at
        // startup.
        lm.updateResources();
    }
}
