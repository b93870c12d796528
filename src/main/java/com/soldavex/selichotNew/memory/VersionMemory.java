/*
 * Tracks first-launch state and a stored version code in its own private SharedPreferences file.
 * isFirstTime reads true until setFirstTime marks the first launch done by storing false.
 * getVersionCode returns 1 until a code is saved. clear wipes both values, so the next check looks
 * like a first launch again.
 */
package com.soldavex.selichotNew.memory;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionMemory {
    private static final String KEY_FIRST_TIME = "firstTime";
    private static final String KEY_VERSION = "version";
    private SharedPreferences secure = null;

    public VersionMemory(Context context) {
        secure = context.getSharedPreferences(SharedPreferencesNames.VERSION_SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void setFirstTime() {
        secure.edit().putBoolean(KEY_FIRST_TIME, false).commit();
    }

    public boolean isFirstTime() {
        return secure.getBoolean(KEY_FIRST_TIME, true);
    }

    public void setVersionCode(int versionCode) {
        secure.edit().putInt(KEY_VERSION, versionCode).commit();
    }

    public int getVersionCode() {
        return secure.getInt(KEY_VERSION, 1);
    }

    public void clear() {
        secure.edit().clear().commit();
    }
}
