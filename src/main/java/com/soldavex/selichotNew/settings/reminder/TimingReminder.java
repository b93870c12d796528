/*
 * Two reminder timings with an int form. toInt gives DAILY 0 and TWO_IN_DAY 1, while parse maps 0
 * to DAILY and every other int, including negatives, to TWO_IN_DAY.
 */
package com.soldavex.selichotNew.settings.reminder;

import android.content.Context;

import com.soldavex.selichotNew.R;

public enum TimingReminder {
    DAILY,
    TWO_IN_DAY;

    public int toInt(){
        return this==DAILY?0:1;
    }

    public String toString(Context c){
        return this==DAILY?c.getString(R.string.daily):c.getString(R.string.two_in_day);
    }

    public static TimingReminder parse(int i){
        return i==0?DAILY:TWO_IN_DAY;
    }
}
