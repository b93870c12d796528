/*
 * Intent that opens ChangePasswordActivity, or a subclass given to the second constructor, with
 * typed setters for the extras that screen reads in onCreate.
 */
package heb.apps.server.users;

import android.content.Context;
import android.content.Intent;

public class ChangePasswordIntent extends Intent {

    public ChangePasswordIntent(Context packageContext) {
        super(packageContext, ChangePasswordActivity.class);
    }

    public ChangePasswordIntent(
            Context packageContext,
            Class<? extends ChangePasswordActivity> cls) {

        super(packageContext, cls);
    }

    /**
     * A non-null old password makes the screen fill in and hide its old-password field.
     */
    public void putExtraOldPassword(String oldPassword) {
        putExtra(ChangePasswordActivity.EXTRA_OLD_PASSWORD, oldPassword);
    }

    /**
     * When this is not called, the screen reads the flag as true.
     */
    public void putExtraSavePassword(boolean savePassword) {
        putExtra(ChangePasswordActivity.EXTRA_SAVE_PASSWORD, savePassword);
    }

    public void putExtraEmailAddress(String emailAddress) {
        putExtra(ChangePasswordActivity.EXTRA_EMAIL_ADDRESS, emailAddress);
    }
}
