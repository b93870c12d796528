/*
 * Remembers whether the rate-us action was clicked, as one boolean in its own private
 * SharedPreferences file. The flag reads false until setRateUsMemoryClicked stores true, and no
 * method here resets it.
 */
package com.soldavex.selichotNew.memory;

import android.content.Context;
import android.content.SharedPreferences;

public class RateUsMemory {

    private static final String KEY_RATE_US_CLICK = "rate_us";
    private SharedPreferences secure;

    public RateUsMemory(Context context) {
        secure = context.getSharedPreferences(SharedPreferencesNames.RATE_US_SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void setRateUsMemoryClicked() {
        secure.edit().putBoolean(KEY_RATE_US_CLICK, true).commit();
    }

    public boolean isRateUsClicked() {
        return secure.getBoolean(KEY_RATE_US_CLICK, false);
    }
}
