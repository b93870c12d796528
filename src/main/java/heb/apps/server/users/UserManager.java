/*
 * Decides how to get a connected user for a host activity. A user stored in UserMemory as
 * registered and remembered goes straight to the listener; otherwise a dialog offers the log-in
 * and sign-in screens. Those screens are started for a result with the request codes given to the
 * constructor. The host must pass its onActivityResult calls to handleActivityResult, so that a
 * RESULT_OK reply reads the user back from UserMemory and notifies the listener. Set the listener
 * before calling startRequestConnect, since without one a remembered user is silently ignored.
 */
package heb.apps.server.users;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import heb.apps.support.R;

public class UserManager {
    private Activity activity;
    private UserMemory userMemory = null;
    private int logInRequestCode = -1;
    private int signInRequestCode = -1;
    private OnUserConnectListener onUserConnectListener = null;
    /**
     * These are the default screen classes. The setters accept subclasses, so an app can supply
     * its own version of each screen.
     */
    private Class<? extends LogInActivity> logInActivityClass = LogInActivity.class;
    private Class<? extends SignInActivity> signInActivityClass = SignInActivity.class;
    private Class<? extends RestorePasswordActivity> restorePasswordActivityClass = RestorePasswordActivity.class;
    private Class<? extends ChangePasswordActivity> changePasswordActivityClass = ChangePasswordActivity.class;

    public UserManager(Activity activity, int logInRequestCode, int signInRequestCode) {
        this.activity = activity;
        this.logInRequestCode = logInRequestCode;
        this.signInRequestCode = signInRequestCode;
        userMemory = new UserMemory(activity);
    }

    private void showUserConnectMessage(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

        dialog.setMessage(message);

        dialog.setPositiveButton(R.string.log_in, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The log-in intent carries the canonical names of the restore-password and
                // change-password classes as extras, so a class set through the setters here is
                // the one named there.
                LogInIntent lii = new LogInIntent(activity, logInActivityClass);
                lii.putExtraRestorePasswordClassName(restorePasswordActivityClass.getCanonicalName());
                lii.putExtraChangePasswordClassName(changePasswordActivityClass.getCanonicalName());
                activity.startActivityForResult(lii, logInRequestCode);
            }
        });

        dialog.setNegativeButton(R.string.sign_in, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, signInActivityClass);
                activity.startActivityForResult(intent, signInRequestCode);
            }
        });

        // Cancel only closes the dialog, and the listener is not called.
        dialog.setNeutralButton(android.R.string.cancel, null);

        dialog.create().show();
    }

    public void startRequestConnect(String message) {
        if (userMemory.isRegistered()) {
            if (userMemory.isRemembered()) {
                if (onUserConnectListener != null) {
                    onUserConnectListener.onUserConnected(userMemory.getUser());
                }
            } else {
                showUserConnectMessage(message);
            }
        } else {
            showUserConnectMessage(message);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for one of the two request codes counts. The user comes from
        // UserMemory, which the sign-in screen writes before returning OK.
        if ((requestCode == signInRequestCode || requestCode == logInRequestCode) && resultCode == Activity.RESULT_OK) {
            if (onUserConnectListener != null) {
                onUserConnectListener.onUserConnected(userMemory.getUser());
            }
        }
    }

    public User getUser() {
        return userMemory.getUser();
    }

    public void setLogInActivityClass(Class<? extends LogInActivity> logInActivityClass) {
        this.logInActivityClass = logInActivityClass;
    }

    public void setSignInActivityClass(Class<? extends SignInActivity> signInActivityClass) {
        this.signInActivityClass = signInActivityClass;
    }

    public void setOnUserConnectListener(OnUserConnectListener onUserConnectListener) {
        this.onUserConnectListener = onUserConnectListener;
    }

    public void setRestorePasswordActivityClass(Class<? extends RestorePasswordActivity> restorePasswordActivityClass) {
        this.restorePasswordActivityClass = restorePasswordActivityClass;
    }

    public void setChangePasswordActivityClass(Class<? extends ChangePasswordActivity> changePasswordActivityClass) {
        this.changePasswordActivityClass = changePasswordActivityClass;
    }

    public interface OnUserConnectListener {
        void onUserConnected(User user);
    }
}
