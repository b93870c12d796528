/*
 * Lets the user choose a new password: the three password fields are checked locally, a change
 * request is sent, and on success the new password is stored in the saved user. Intent extras give
 * the email, a save-password flag and, optionally, an old password, which fills and hides the
 * old-password field. A counter on each instance caps how many requests one screen can send; after
 * that the screen closes as cancelled. finish is overridden to ask for confirmation, while the
 * automatic closes and the confirmed close go through exit, which sets the result code before
 * really finishing.
 */
package heb.apps.server.users;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.vt.middleware.password.AlphabeticalSequenceRule;
import edu.vt.middleware.password.LengthRule;
import edu.vt.middleware.password.NumericalSequenceRule;
import edu.vt.middleware.password.Password;
import edu.vt.middleware.password.PasswordData;
import edu.vt.middleware.password.PasswordValidator;
import edu.vt.middleware.password.QwertySequenceRule;
import edu.vt.middleware.password.RepeatCharacterRegexRule;
import edu.vt.middleware.password.Rule;
import edu.vt.middleware.password.RuleResult;

import heb.apps.language.LangManager;
import heb.apps.server.util.ErrorDialog;
import heb.apps.server.util.ErrorResult;
import heb.apps.support.R;

import java.util.ArrayList;
import java.util.List;

public class ChangePasswordActivity extends AppCompatActivity {

    /**
     * Extra keys that ChangePasswordIntent writes and onCreate reads.
     */
    public final static String EXTRA_EMAIL_ADDRESS = "email_address";
    public final static String EXTRA_OLD_PASSWORD = "old_password";
    public final static String EXTRA_SAVE_PASSWORD = "save_password";

    /**
     * With the check in the click handler, requests go out while countRequests is 0 to 3, so at
     * most four are sent, and the fifth valid click shows the limit dialog instead.
     */
    private final static int NUM_REQUESTS = 5;

    private LangManager langManager = null;

    /**
     * Counts requests sent, not successful ones; it starts at zero for each new instance of the
     * activity.
     */
    private int countRequests = 0;

    protected RelativeLayout rl_main = null;
    protected TextView tv_oldPasswordLabel = null;
    protected EditText et_oldPassword = null;
    protected EditText et_currentPassword = null;
    protected EditText et_confirmPassword = null;
    protected Button bt_changePassword = null;

    /**
     * Holds the email and save flag from the intent; the old and new passwords are filled in just
     * before each send, and the same object is reused across requests.
     */
    private ChangePasswordRequestData changePasswordRequestData = null;

    /*
    ------------------------------------------------------------------------------------------
    onCreate
    ------------------------------------------------------------------------------------------
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        langManager = new LangManager(this);
        // Runs before setContentView so the layout and title use the updated resources.
        langManager.updateResources();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_change_password);

        setTitle(R.string.change_password_title);

        rl_main = (RelativeLayout)findViewById(R.id.relativeLayout_main);
        tv_oldPasswordLabel = (TextView)findViewById(R.id.textView_oldPasswordLabel);
        et_oldPassword = (EditText)findViewById(R.id.editText_oldPassword);
        et_currentPassword = (EditText)findViewById(R.id.editText_currentPassword);
        et_confirmPassword = (EditText)findViewById(R.id.editText_confirmPassword);
        bt_changePassword = (Button)findViewById(R.id.button_changePassword);

        // Created even when there are no extras; then the email and save flag stay at
        // ChangePasswordRequestData's own values.
        changePasswordRequestData = new ChangePasswordRequestData();

        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                String emailAddress = extras.getString(EXTRA_EMAIL_ADDRESS);
                changePasswordRequestData.setEmail(emailAddress);

                // A missing save flag counts as true.
                boolean isSavePassword = extras.getBoolean(EXTRA_SAVE_PASSWORD, true);
                changePasswordRequestData.setSavePassword(isSavePassword);

                String oldPassword = extras.getString(EXTRA_OLD_PASSWORD, null);

                // A supplied old password is put into the hidden field, so isCorrectData and
                // sendChangePasswordRequest read it as if it had been typed.
                if (oldPassword != null) {

                    et_oldPassword.setText(oldPassword);
                    tv_oldPasswordLabel.setVisibility(View.GONE);
                    et_oldPassword.setVisibility(View.GONE);
                }
            }
        }

        bt_changePassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Invalid input never uses up a request; only requests actually sent are counted.
                if (isCorrectData()) {

                    // Example: after three sends countRequests is 3, and 3 + 1 < 5, so a fourth is
                    // sent; then 4 + 1 >= 5 blocks the next one.
                    if (countRequests + 1 >= NUM_REQUESTS) {

                        showLimitRequestsDialog();
                    }
                    else {

                        sendChangePasswordRequest();
                        // Counted right after the send starts, whether or not the server later
                        // accepts the change.
                        countRequests++;
                    }
                }
                else {

                    // getInvalidData repeats the three checks so each failing field is listed.
                    String invalidDataMessage = getInvalidData();
                    String errorMessage = getString(R.string.invalid_data) + "\n\n" + invalidDataMessage;

                    ErrorDialog ed = new ErrorDialog(ChangePasswordActivity.this, errorMessage);
                    ed.create().show();
                }
            }
        });
    }

    private void showLimitRequestsDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.error);
        dialog.setMessage(R.string.limit_requests_error_message);
        dialog.setIcon(R.drawable.ic_action_cancel);

        // Closing this dialog in any way, including its OK button, closes the screen as cancelled,
        // so no more requests can be made from it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Calls exit directly rather than finish, which skips the confirmation dialog.
                exit(RESULT_CANCELED);
            }
        });

        dialog.setPositiveButton(android.R.string.ok, null);

        AlertDialog ad = dialog.create();
        ad.show();
    }

    /*
    ------------------------------------------------------------------------------------------
    sendChangePasswordRequest

    Get the old password and the new password,
    and send request to change the password.
    ------------------------------------------------------------------------------------------
    */
    private void sendChangePasswordRequest() {

        // Read at send time, so an old password passed in the intent and hidden is used as it is.
        String oldPassword = et_oldPassword.getText().toString();
        // Final so that the success callback saves this same value.
        final String currentPassword = et_currentPassword.getText().toString();

        changePasswordRequestData.setOldPassword(oldPassword);
        changePasswordRequestData.setNewPassword(currentPassword);

        ChangePasswordTask cpt = new ChangePasswordTask(this);

        cpt.setOnChangePasswordListener(new ChangePasswordTask.OnChangePasswordListener() {
            @Override
            public void onPasswordChanged() {

                // Expects a saved user, since getUser's result is used with no null check; storing
                // the new password keeps later requests, such as those from
                // AccountSettingsActivity, sending the current credentials.
                UserMemory userMemory = new UserMemory(getBaseContext());

                User user = userMemory.getUser();

                user.setCurrentPassword(currentPassword);

                userMemory.setUser(user);

                AlertDialog.Builder dialog = new AlertDialog.Builder(ChangePasswordActivity.this);
                dialog.setTitle(R.string.change_password_title);
                dialog.setMessage(R.string.change_password_succeeded_message);
                dialog.setIcon(R.drawable.ic_action_tick);

                // Closing the success dialog ends the screen with RESULT_OK through exit, without
                // the exit confirmation.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        exit(RESULT_OK);
                    }
                });

                dialog.setPositiveButton(android.R.string.ok, null);

                AlertDialog ad = dialog.create();
                ad.show();
            }

            @Override
            public void onError(ErrorResult errorResult) {

            }
        });



        cpt.sendChangePasswordRequest(changePasswordRequestData);

    }

    /*
    ------------------------------------------------------------------------------------------
    isCorrectData
    ------------------------------------------------------------------------------------------
    */
    private boolean isCorrectData() {

        String oldPassword = et_oldPassword.getText().toString();
        String currentPassword = et_currentPassword.getText().toString();
        String confirmPassword = et_confirmPassword.getText().toString();

        // All three must hold: an old password that is not blank, a new password that passes
        // isValidPassword, and an exact, case-sensitive match with the confirmation.
        boolean isCorrectData =
                isValidTextField(oldPassword) &&
                        isValidPassword(currentPassword) &&
                        currentPassword.equals(confirmPassword);

        return isCorrectData;
    }

    /*
    ------------------------------------------------------------------------------------------
    getInvalidData
    ------------------------------------------------------------------------------------------
    */
    private String getInvalidData() {

        String oldPassword = et_oldPassword.getText().toString();
        String currentPassword = et_currentPassword.getText().toString();
        String confirmPassword = et_confirmPassword.getText().toString();

        StringBuilder InvalidDataLog = new StringBuilder();

        // Each failing check appends one bullet line made of the field label and a reason, so
        // several failures give several lines.
        if (!isValidTextField(oldPassword)) {
            InvalidDataLog.append("\u2022 ");
            InvalidDataLog.append(getString(R.string.old_password));
            InvalidDataLog.append(" ");
            InvalidDataLog.append(getString(R.string.field_empty));
            InvalidDataLog.append("\n");
        }

        if (!isValidPassword(currentPassword)) {
            InvalidDataLog.append("\u2022 ");
            InvalidDataLog.append(getString(R.string.current_password));
            InvalidDataLog.append(" ");
            InvalidDataLog.append(getString(R.string.invalid_password));
            InvalidDataLog.append("\n");
        }

        if (!currentPassword.equals(confirmPassword)) {
            InvalidDataLog.append("\u2022 ");
            InvalidDataLog.append(getString(R.string.confirm_password));
            InvalidDataLog.append(" ");
            InvalidDataLog.append(getString(R.string.invalid_confirm_password));
            InvalidDataLog.append("\n");
        }

        return InvalidDataLog.toString();
    }

    /*
    ------------------------------------------------------------------------------------------
    isValidTextField
    ------------------------------------------------------------------------------------------
    */
    private static boolean isValidTextField(String text) {

        // Only space characters are removed before the empty test, so "   " is invalid while a
        // string of tabs counts as filled; null is invalid.
        return text != null && !text.replace(" ", "").isEmpty();
    }

    /*
    ------------------------------------------------------------------------------------------
    isValidPassword
    ------------------------------------------------------------------------------------------
    */
    private static boolean isValidPassword(String password) {

        // Create a set of rules
        LengthRule lengthRule =
                new LengthRule(7, 25);

        // LengthRule above allows 7 to 25 characters. The sequence rules reject runs of 5
        // alphabetical, numerical or keyboard-row characters with wrap-around off; for example,
        // "12345" inside a password fails the numerical rule.
        AlphabeticalSequenceRule alphaSeqRule =
                new AlphabeticalSequenceRule(5, false);
        NumericalSequenceRule numSeqRule =
                new NumericalSequenceRule(5, false);
        QwertySequenceRule qwertySeqRule =
                new QwertySequenceRule(5, false);

        // Rejects one character repeated 5 times in a row, such as "aaaaa".
        RepeatCharacterRegexRule repeatRule =
                new RepeatCharacterRegexRule(5);

        // The rules are rebuilt on every call; their order does not matter, because the result is
        // valid only when none of them fails.
        List<Rule> ruleList = new ArrayList<>();

        ruleList.add(lengthRule);

        ruleList.add(alphaSeqRule);
        ruleList.add(numSeqRule);
        ruleList.add(qwertySeqRule);

        ruleList.add(repeatRule);

        // Create the password validator
        PasswordValidator validator = new PasswordValidator(ruleList);

        // Create a password
        PasswordData passwordData = new PasswordData(new Password(password));

        // Check if the password is valid
        RuleResult result = validator.validate(passwordData);

        // True only when every rule in the list passes.
        return result.isValid();
    }

    @Override
    public void finish() {

        // Every call to finish, the home button included, asks first; only OK really leaves,
        // through exit with RESULT_CANCELED, and Cancel keeps the screen open.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.exit);
        dialog.setMessage(R.string.exit_activity_message);
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                exit(RESULT_CANCELED);
            }
        });
        dialog.setNegativeButton(android.R.string.cancel, null);
        AlertDialog ad = dialog.create();
        ad.show();
    }

    /**
     * The real close: it sets the result, then calls the superclass finish and skips the
     * confirmation above; subclasses can call it for the same effect.
     */
    protected void exit(int resultCode) {

        setResult(resultCode);
        super.finish();
    }

    /*
    ------------------------------------------------------------------------------------------
    onOptionsItemSelected
    ------------------------------------------------------------------------------------------
    */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;

        switch (item.getItemId()) {

            case android.R.id.home:
                // Goes through the overridden finish, so the user is asked before leaving.
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /*
    ------------------------------------------------------------------------------------------
    onConfigurationChanged

    This method is called by the system when any device configuration changes
    while your activity is running (such as orientation, input devices, etc.).

    The onConfigurationChanged() callback does not receive a call to
    onDestroy() and then onCreate() when a configuration change occurs,
    so you must manage whatever configurations you want to handle within this method.
    ------------------------------------------------------------------------------------------
    */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // pass the event to the super method
        super.onConfigurationChanged(newConfig);

        // Re-applies LangManager's resources after super has handled the new configuration.
        langManager.updateResources();
    }
}
