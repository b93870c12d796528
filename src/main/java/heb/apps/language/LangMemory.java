/*
 * Saves a Lang's name, language and country as three strings in the language preferences file and
 * rebuilds a Lang from them. The language key alone decides whether a Lang counts as stored.
 */
package heb.apps.language;

import android.content.Context;
import android.content.SharedPreferences;

import heb.apps.memory.SharedPreferencesNames;

/**
 * Stores the chosen Lang. getLang returns null until a Lang has been set.
 */
public class LangMemory {
	private static final String KEY_NAME = "name";
	private static final String KEY_LANGUAGE = "language";
	private static final String KEY_COUNTRY = "country";

	private SharedPreferences secure;

	public LangMemory(Context context) {
		secure = context.getSharedPreferences(SharedPreferencesNames.LANG_SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public Lang getLang() {
		String language = secure.getString(KEY_LANGUAGE, null);
		if (language == null) {
			return null;
		}
		return new Lang(secure.getString(KEY_NAME, null), language, secure.getString(KEY_COUNTRY, null));
	}

	public void setLang(Lang lang) {
		// commit writes before returning, so a getLang right after this call sees the new values.
		secure.edit()
				.putString(KEY_NAME, lang.getName())
				.putString(KEY_LANGUAGE, lang.getLanguage())
				.putString(KEY_COUNTRY, lang.getCountry())
				.commit();
	}
}
