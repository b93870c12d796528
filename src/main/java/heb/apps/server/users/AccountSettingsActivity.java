/*
 * Shows the signed-in user's account screen: the saved email appears at once, and a greeting and
 * verification state are filled in when a user-info request returns. All reads and writes of the
 * stored user go through one UserMemory, so a server reply updates the same saved record that the
 * buttons later read. The buttons resend the verification email, open a change-password screen
 * whose activity class can be replaced through an intent extra, and log out by clearing the stored
 * user after a confirmation. Language resources are applied in onCreate and again on every
 * configuration change.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import heb.apps.language.LangManager;
import heb.apps.server.util.ErrorResult;
import heb.apps.support.R;

public class AccountSettingsActivity extends AppCompatActivity {

    /**
     * Extra key for the fully qualified name of a ChangePasswordActivity subclass;
     * AccountSettingsIntent writes it and setChangePasswordActivityClass reads it.
     */
    public final static String EXTRA_CHANGE_PASSWORD_CLASS_NAME = "change_password_class_name";

    private UserMemory userMemory = null;
    private LangManager langManager = null;

    /**
     * Activity that the change-password button starts; it stays ChangePasswordActivity unless a
     * class name from the intent extra loads.
     */
    private Class<? extends ChangePasswordActivity> changePasswordActivityClass = ChangePasswordActivity.class;

    /**
     * The view fields are protected so subclasses can reach them; they stay null until onCreate
     * binds them after setContentView.
     */
    protected RelativeLayout rl_main = null;
    protected TextView tv_userNameMessage = null;
    protected TextView tv_emailLabel = null;
    protected TextView tv_email = null;
    protected TextView tv_emailNotVerified = null;
    protected Button bt_sendVerificationEmail = null;
    protected Button bt_changePassword = null;
    protected Button bt_logOut = null;

    /*
    ------------------------------------------------------------------------------------------
    onCreate
    ------------------------------------------------------------------------------------------
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        langManager = new LangManager(this);
        // Runs before setContentView and setTitle, so the layout and title strings are loaded only
        // after LangManager has updated the resources.
        langManager.updateResources();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_account_settings);

        setTitle(R.string.account_settings_title);

        rl_main = (RelativeLayout)findViewById(R.id.relativeLayout_main);
        tv_userNameMessage = (TextView)findViewById(R.id.textView_userNameMessage);
        tv_emailLabel = (TextView)findViewById(R.id.textView_emailLabel);
        tv_email = (TextView)findViewById(R.id.textView_email);
        tv_emailNotVerified = (TextView)findViewById(R.id.textView_emailNotVerified);
        bt_sendVerificationEmail = (Button)findViewById(R.id.button_sendVerificationEmail);
        bt_changePassword = (Button)findViewById(R.id.button_changePassword);
        bt_logOut = (Button)findViewById(R.id.button_logOut);

        // userMemory must exist before sendRequestUserInfo and the click handlers run, because all
        // of them read the saved user through it.
        userMemory = new UserMemory(this);
        // Expects a user to be saved already: the result is used below with no null check.
        User user = userMemory.getUser();

        // The saved email shows at once; the greeting waits for the server reply or for its error
        // fallback.
        tv_email.setText(user.getEmailAddress());
        // Started before the extras are read; the request only needs the saved user, not the
        // change-password class.
        sendRequestUserInfo();

        // Extras are optional; with no intent, no extras or no class name, the default
        // change-password class stays.
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                String cpac = extras.getString(EXTRA_CHANGE_PASSWORD_CLASS_NAME);
                setChangePasswordActivityClass(cpac);
            }
        }


        // send verification email button click
        bt_sendVerificationEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequestVerifyEmail();
            }
        }); // end send verification email button click


        // change password buttons click
        bt_changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read again at click time, so a record already updated by the user-info reply is
                // the one used.
                User user = userMemory.getUser();
                String emailAddress = user.getEmailAddress();

                ChangePasswordIntent cpi = new ChangePasswordIntent(
                        AccountSettingsActivity.this,
                        changePasswordActivityClass
                );
                // No old-password extra is added, so the change-password screen keeps its
                // old-password field visible for the user to type.
                cpi.putExtraEmailAddress(emailAddress);
                cpi.putExtraSavePassword(true);
                // Started with startActivity rather than for a result, so the RESULT_OK or
                // RESULT_CANCELED set by the change-password screen is not read here.
                startActivity(cpi);
            }
        }); // end change password buttons click


        // log out button click
        bt_logOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(AccountSettingsActivity.this);
                dialog.setTitle(R.string.log_out);
                dialog.setMessage(R.string.log_out_dialog_message);
                // Only OK logs out; the negative button has no listener, so Cancel just dismisses
                // the dialog and the user stays saved.
                dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Clears everything UserMemory holds before the toast and finish, so the
                        // next screen that reads the saved user finds none.
                        userMemory.deleteAll();

                        Toast.makeText(
                                AccountSettingsActivity.this,
                                getString(R.string.log_out_dialog_succeeded_message),
                                Toast.LENGTH_LONG
                        ).show();

                        finish();
                    }
                });
                dialog.setNegativeButton(android.R.string.cancel, null);
                AlertDialog ad = dialog.create();
                ad.show();
            }
        }); // end log out button click

    }

    /*
    ------------------------------------------------------------------------------------------
    sendRequestVerifyEmail

    Send a request to resend the verification email to the saved user's address.
    ------------------------------------------------------------------------------------------
    */
    private void sendRequestVerifyEmail() {

        // Uses the saved email and current password as credentials; RequestVerifyEmailTask sends
        // them and reports back through the listener set below.
        User user = userMemory.getUser();
        // Final so that the success callback can put the address into its message.
        final String emailAddress = user.getEmailAddress();
        String password = user.getCurrentPassword();

        VerifyEmailRequestData verifyEmailRequestData =
                new VerifyEmailRequestData(emailAddress, password);

        RequestVerifyEmailTask rvet = new RequestVerifyEmailTask(this);

        rvet.setOnRequestVerifyEmailListener(
                new RequestVerifyEmailTask.OnRequestVerifyEmailListener() {
            @Override
            public void onRequestVerifyEmailCompleted() {

                AlertDialog.Builder dialog = new AlertDialog.Builder(AccountSettingsActivity.this);

                dialog.setTitle(R.string.send_verification_button);

                String dialogMessage =
                        getString(R.string.send_verification_succeeded_dialog_message) + " " +
                                emailAddress;

                dialog.setMessage(dialogMessage);
                dialog.setIcon(R.drawable.ic_action_tick);
                dialog.setPositiveButton(android.R.string.ok, null);

                AlertDialog ad = dialog.create();
                ad.show();


                // After one successful send the button is disabled, and nothing in this class
                // enables it again, so each instance of this screen allows one resend.
                bt_sendVerificationEmail.setEnabled(false);
            }

            @Override
            public void onError(ErrorResult errorResult) {

            }
        });

        // The listener is attached before the request goes out, so the callback is in place when
        // the result arrives.
        rvet.sendVerifyEmailRequest(verifyEmailRequestData);
    }





    /*
    ------------------------------------------------------------------------------------------
    sendRequestUserInfo

    Request the user's info from the server, save it and show the greeting.
    ------------------------------------------------------------------------------------------
    */
    private void sendRequestUserInfo() {

        // Same credentials as the verify request, read from the saved user.
        User user = userMemory.getUser();
        String emailAddress = user.getEmailAddress();
        String password = user.getCurrentPassword();

        UserInfoRequestData userInfoRequestData =
                new UserInfoRequestData(emailAddress, password);

        RequestUserInfoTask ruit = new RequestUserInfoTask(this);

        ruit.setOnRequestUserInfoListener(new RequestUserInfoTask.OnRequestUserInfoListener() {
            @Override
            public void onRequestUserInfoCompleted(UserInfoResultData userInfoResultData) {

                // Re-reads the saved user and merges in the server's name, security question, app
                // packages and verified flag, leaving the stored email and password as they were,
                // then saves it.
                User user = userMemory.getUser();

                user.setName(userInfoResultData.getName());
                user.setSecurityQuestion(userInfoResultData.getSecurityQuestion());
                user.setAppPackages(userInfoResultData.getAppsPackages());
                user.setVerified(userInfoResultData.isVerified());

                userMemory.setUser(user);

                String userNameMessage = getString(R.string.hello) + " " + userInfoResultData.getName();

                tv_userNameMessage.setText(userNameMessage);
                tv_userNameMessage.setVisibility(View.VISIBLE);

                // Only here are the verification views made visible; for a verified user they stay
                // as the layout sets them.
                boolean isVerified = userInfoResultData.isVerified();
                if (!isVerified)
                {
                    tv_emailNotVerified.setVisibility(View.VISIBLE);
                    bt_sendVerificationEmail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {

                // On failure, falls back to a name cached by an earlier successful reply; with no
                // cached name (null) the greeting stays hidden.
                User user = userMemory.getUser();
                String userName = user.getName();

                if (userName != null) {
                    String userNameMessage = getString(R.string.hello) + " " + userName;
                    tv_userNameMessage.setText(userNameMessage);
                    tv_userNameMessage.setVisibility(View.VISIBLE);
                }
            }
        });

        ruit.sendRequestUserInfo(userInfoRequestData);
    }



    /*
    ------------------------------------------------------------------------------------------
    setChangePasswordActivityClass
    ------------------------------------------------------------------------------------------
    */
    private void setChangePasswordActivityClass(String cpac) {

        // A null name keeps the current class.
        if (cpac != null) {
            try {
                // Needs a fully qualified class name; any exception, such as
                // ClassNotFoundException, is printed and the previous class is kept.
                Class<?> cls = Class.forName(cpac);
                this.changePasswordActivityClass = (Class<? extends ChangePasswordActivity>) cls;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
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

            // The action bar home button closes this screen.
            case android.R.id.home:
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

        // Re-applies LangManager's resources after super has taken the new configuration.
        langManager.updateResources();
    }

}
