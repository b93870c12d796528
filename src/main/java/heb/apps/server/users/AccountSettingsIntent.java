/*
 * Intent that opens AccountSettingsActivity, or a subclass given to the second constructor, and
 * can carry the class name of the change-password screen to use.
 */
package heb.apps.server.users;

import android.content.Context;
import android.content.Intent;

public class AccountSettingsIntent extends Intent {

    public AccountSettingsIntent(Context packageContext) {
        super(packageContext, AccountSettingsActivity.class);
    }

    public AccountSettingsIntent(
            Context packageContext,
            Class<? extends AccountSettingsActivity> cls
    ) {

        super(packageContext, cls);
    }

    /**
     * The name goes to Class.forName in AccountSettingsActivity, so it must be the fully qualified
     * name of a ChangePasswordActivity subclass; otherwise the default screen is used.
     */
    public void putExtraChangePasswordClassName(String changePasswordClassName) {

        putExtra(
                AccountSettingsActivity.EXTRA_CHANGE_PASSWORD_CLASS_NAME,
                changePasswordClassName
        );
    }
}
