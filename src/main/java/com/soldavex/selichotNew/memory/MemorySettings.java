/*
 * Persists the app's user settings (reminder on/off, timing and two times, night mode, font, text
 * alignment and size, notification vibration, ringtone and LED color, menu hiding, nikud option,
 * and a one-way click flag) as key/value pairs in one private SharedPreferences file named by
 * SharedPreferencesNames. Each setter writes one key with a blocking commit, and each getter reads
 * it back with a fixed default, so a fresh or cleared store yields those defaults. Two values are
 * converted on the way in and out: TimingReminder through toInt and parse, and NikudOption through
 * its constant name.
 */
package com.soldavex.selichotNew.memory;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.soldavex.selichotNew.settings.reminder.TimingReminder;

import heb.apps.nikud.NikudOption;

public class MemorySettings {
    private static final String KEY_REMINDER_TIMING = "timing";
    private static final String KEY_NIGTH_MODE = "nigth";
    private static final String KEY_FONT = "textFont";
    private static final String KEY_ALIGN_TEXT = "alignText";
    private static final String KEY_TEXT_SIZE = "textSize";
    private static final String KEY_DERUG_CLICK = "derug";
    private static final String KEY_VIBRAION = "vib";
    private static final String KEY_RINGTONE = "ring";
    private static final String KEY_REMINDER = "reminder";
    private static final String KEY_REMINDER_TIME = "time";
    private static final String KEY_REMINDER_TIME_2 = "time2";
    private static final String KEY_HIDE_MENU = "hideMenu";
    private static final String KEY_LED_COLOR_ID = "led_color_id";
    private static final String KEY_LED_COLOR_TYPE = "led_color_type";
    private static final String KEY_NIKUD_OPTION = "nikuOption";
    /**
     * The handle opened in the constructor and used by every method, so all reads and writes go to
     * this one file.
     */
    private SharedPreferences secure = null;

    public MemorySettings(Context context) {
        secure = context.getSharedPreferences(SharedPreferencesNames.SETTINGS_SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void clearAll() {
        // Removes every key in the file, so afterwards each getter returns its default. commit
        // blocks until the write finishes, which is why AsyncResetSettings calls this off the main
        // thread.
        secure.edit().clear().commit();
    }

    public void setReminderTiming(TimingReminder tr) {
        secure.edit().putInt(KEY_REMINDER_TIMING, tr.toInt()).commit();
    }

    public TimingReminder getReminderTiming() {
        // When nothing is stored, 0 is passed to TimingReminder.parse, so the default timing is
        // whatever parse returns for 0.
        int i = secure.getInt(KEY_REMINDER_TIMING, 0);
        return TimingReminder.parse(i);
    }

    public void setSaveNigthMode(boolean isNigthOn) {
        secure.edit().putBoolean(KEY_NIGTH_MODE, isNigthOn).commit();
    }

    public boolean getSaveNigthMode() {
        return secure.getBoolean(KEY_NIGTH_MODE, false);
    }

    public void setFont(String fontName) {
        secure.edit().putString(KEY_FONT, fontName).commit();
    }

    public String getFont() {
        // This font name is returned until setFont stores another.
        return secure.getString(KEY_FONT, "freesanssubset");
    }


    public void setSaveAlignText(boolean isAlignedOn) {
        secure.edit().putBoolean(KEY_ALIGN_TEXT, isAlignedOn).commit();
    }

    public boolean getSaveAlignText() {
        return secure.getBoolean(KEY_ALIGN_TEXT, false);
    }


    public void setTextSize(int size) {
        secure.edit().putInt(KEY_TEXT_SIZE, size).commit();
    }

    public int getTextSize() {
        // Returned when no size has been saved.
        int def = 18;
        return secure.getInt(KEY_TEXT_SIZE, def);
    }

    public void setDerugClicked() {
        // One-way flag: only clearAll turns it back to false.
        secure.edit().putBoolean(KEY_DERUG_CLICK, true).commit();
    }

    public boolean isDerugClicked() {
        return secure.getBoolean(KEY_DERUG_CLICK, false);
    }

    public void setNotificationVibration(boolean vibrationOn) {
        secure.edit().putBoolean(KEY_VIBRAION, vibrationOn).commit();
    }

    public boolean isNotificationVibrationTurnOn() {
        // Vibration counts as on until it is explicitly turned off.
        return secure.getBoolean(KEY_VIBRAION, true);
    }

    public void setNotificationRingtone(String uriString) {
        secure.edit().putString(KEY_RINGTONE, uriString).commit();
    }

    public Uri getNotificationRingtoneUri() {
        // With no saved ringtone this stays null and is returned as null rather than parsed. A
        // stored string goes through Uri.parse.
        String uriString = secure.getString(KEY_RINGTONE, null);
        return (uriString != null) ? Uri.parse(uriString) : null;
    }

    public void setReminder(boolean reminder) {
        secure.edit().putBoolean(KEY_REMINDER, reminder).commit();
    }

    public boolean isReminder() {
        // Reminders count as on until they are explicitly turned off.
        return secure.getBoolean(KEY_REMINDER, true);
    }

    public void setReminderTime(long minutes) {
        secure.edit().putLong(KEY_REMINDER_TIME, minutes).commit();
    }

    public long getReminderTime() {
        // Values are stored as longs counted in minutes. This returns 1020 while unset, and
        // getReminderTime2 returns 540 while unset.
        return secure.getLong(KEY_REMINDER_TIME, 1020);
    }

    public void setReminderTime2(long minutes) {
        secure.edit().putLong(KEY_REMINDER_TIME_2, minutes).commit();
    }

    public long getReminderTime2() {
        return secure.getLong(KEY_REMINDER_TIME_2, 540);
    }

    public void setHideMenuWhenScroll(boolean hide) {
        secure.edit().putBoolean(KEY_HIDE_MENU, hide).commit();
    }

    public boolean getHideMenuWhenScroll() {
        return secure.getBoolean(KEY_HIDE_MENU, false);
    }

    public void setLedColorId(int id) {
        secure.edit().putInt(KEY_LED_COLOR_ID, id).commit();
    }

    public int getLedColorId() {
        return secure.getInt(KEY_LED_COLOR_ID, 0);
    }


    public void setLedColorTypeId(int id) {
        secure.edit().putInt(KEY_LED_COLOR_TYPE, id).commit();
    }

    public int getLedColorTypeId() {
        return secure.getInt(KEY_LED_COLOR_TYPE, 0);
    }

    public void setNikudOption(NikudOption nikudOption) {
        // Stored by enum constant name, so renaming a NikudOption constant makes an older stored
        // name fail in valueOf, which throws IllegalArgumentException for a name the enum lacks.
        String noName = nikudOption.name();
        secure.edit().putString(KEY_NIKUD_OPTION, noName).commit();
    }

    public NikudOption getNikudOption() {
        String noName = secure.getString(KEY_NIKUD_OPTION, null);
        // With no stored name, REMOVE_C is returned.
        return noName == null ? NikudOption.REMOVE_C : NikudOption.valueOf(noName);
    }
}
