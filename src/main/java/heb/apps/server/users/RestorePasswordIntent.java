/*
 * Explicit intent that starts RestorePasswordActivity or a subclass, and stores the email and the
 * change-password class name under that activity's own extra keys, which its onCreate reads back.
 */
package heb.apps.server.users;

import android.content.Context;
import android.content.Intent;

public class RestorePasswordIntent extends Intent {

	public RestorePasswordIntent(Context packageContext) {
		this(packageContext, RestorePasswordActivity.class);
	}

	/**
	 * @param packageContext
	 * @param cls
	 *            a class, which extends {@link heb.apps.server.users.RestorePasswordActivity}
	 */
	public RestorePasswordIntent(Context packageContext, Class<? extends RestorePasswordActivity> cls) {
		super(packageContext, cls);
	}

	public void putExtraEmailAddress(String emailAddress) {
		putExtra(RestorePasswordActivity.EXTRA_EMAIL_ADDRESS, emailAddress);
	}

	/**
	 * Expects a fully qualified class name, since the activity loads it with Class.forName.
	 */
	public void putExtraChangePasswordClassName(String cpcn) {
		putExtra(RestorePasswordActivity.EXTRA_CHANGE_PASSWORD_CLASS_NAME, cpcn);
	}

}
