/*
 * Intent that opens LogInActivity, or a chosen subclass of it, and stores the optional
 * restore-password and change-password class names under the extra keys LogInActivity reads.
 */
package heb.apps.server.users;

import android.content.Context;
import android.content.Intent;

public class LogInIntent extends Intent {

	public LogInIntent(Context packageContext) {
		super(packageContext, LogInActivity.class);
	}

	public LogInIntent(Context packageContext,
			Class<? extends LogInActivity> cls) {
		super(packageContext, cls);
	}

	public void putExtraRestorePasswordClassName(String rpcn) {
		putExtra(LogInActivity.EXTRA_RESTORE_PASSWORD_CLASS_NAME, rpcn);
	}

	public void putExtraChangePasswordClassName(String cpcn) {
		putExtra(LogInActivity.EXTRA_CHANGE_PASSWORD_CLASS_NAME, cpcn);
	}

}
