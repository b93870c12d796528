/*
 * Keeps the user's fields in one private preferences file, one key per field, plus two flags for
 * registered and remembered. getUser reads every key with the same defaults a new User has, and
 * setUser writes them all in one commit. deleteAll empties the whole file, flags included.
 */
package heb.apps.server.users;

import android.content.Context;
import android.content.SharedPreferences;

import heb.apps.memory.SharedPreferencesNames;

/**
 * Stores the connected user and whether the user is registered and remembered. getUser never
 * returns null: with no stored user it returns a new User, whose email address is null.
 */
public class UserMemory {
	private static final String KEY_REGISTERED = "registered";
	private static final String KEY_REMEMBERED = "remembered";
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_EMAIL_ADDRESS = "email_address";
	private static final String KEY_CURRENT_PASSWORD = "current_password";
	private static final String KEY_APP_PACKAGES = "app_packages";
	private static final String KEY_SECURITY_QUESTION = "security_question";
	private static final String KEY_SECURITY_ANSWER = "security_answer";
	private static final String KEY_VERIFIED = "verified";

	private SharedPreferences secure;

	public UserMemory(Context context) {
		secure = context.getSharedPreferences(SharedPreferencesNames.USER_SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public boolean isRegistered() {
		return secure.getBoolean(KEY_REGISTERED, false);
	}

	public void setRegister(boolean registered) {
		// commit writes before returning, so a read right after sees the new flag.
		secure.edit().putBoolean(KEY_REGISTERED, registered).commit();
	}

	public boolean isRemembered() {
		return secure.getBoolean(KEY_REMEMBERED, false);
	}

	public void setRemember(boolean remembered) {
		secure.edit().putBoolean(KEY_REMEMBERED, remembered).commit();
	}

	/**
	 * A fresh User is filled key by key. Any key never written gives the same default the User
	 * constructor set, e.g. id -1 and verified false when nothing is stored.
	 */
	public User getUser() {
		User user = new User();
		user.setId(secure.getInt(KEY_ID, -1));
		user.setName(secure.getString(KEY_NAME, null));
		user.setEmailAddress(secure.getString(KEY_EMAIL_ADDRESS, null));
		user.setCurrentPassword(secure.getString(KEY_CURRENT_PASSWORD, null));
		user.setAppPackages(secure.getString(KEY_APP_PACKAGES, null));
		user.setSecurityQuestion(secure.getString(KEY_SECURITY_QUESTION, null));
		user.setSecurityAnswer(secure.getString(KEY_SECURITY_ANSWER, null));
		user.setVerified(secure.getBoolean(KEY_VERIFIED, false));
		return user;
	}

	/** Replaces the stored user; a null value removes its key. */
	public void setUser(User user) {
		// All eight keys go through one editor and one commit, so the stored user is replaced as a
		// whole. The registered and remembered flags are left as they were.
		secure.edit()
				.putInt(KEY_ID, user.getId())
				.putString(KEY_NAME, user.getName())
				.putString(KEY_EMAIL_ADDRESS, user.getEmailAddress())
				.putString(KEY_CURRENT_PASSWORD, user.getCurrentPassword())
				.putString(KEY_APP_PACKAGES, user.getAppPackages())
				.putString(KEY_SECURITY_QUESTION, user.getSecurityQuestion())
				.putString(KEY_SECURITY_ANSWER, user.getSecurityAnswer())
				.putBoolean(KEY_VERIFIED, user.isVerified())
				.commit();
	}

	/** Removes the user and the registered / remembered marks. */
	public void deleteAll() {
		// clear() empties the file, so isRegistered and isRemembered then read false and getUser
		// returns a User with id -1.
		secure.edit().clear().commit();
	}
}
