/*
 * Repeats the file names of SharedPreferencesNames with identical values, on a subclass of the
 * library's SharedPreferencesNames. Any same-named static fields in that parent are hidden by
 * these when accessed through this class, and either class leads to the same files.
 */
package com.soldavex.selichotNew.memory;

public class TehilimSharedPreferencesNames extends heb.apps.memory.SharedPreferencesNames {
    public static final String SETTINGS_SHARE_PREFERENCES_NAME = "SETTINGS_MEMORY";
    public static final String STATISTICS_PREFERENCES_NAME = "STATISTICS_MEMORY";
    public static final String NUSAH_SHARE_PREFERENCES_NAME = "NUSAH_MEMORY";
    public static final String EXPLAIN_DIALOG_SHARE_PREFERENCES_NAME = "EXPLAIN_DIALOG_MEMORY";
    public static final String RATE_US_SHARE_PREFERENCES_NAME = "RATE_US_MEMORY";
    public static final String LAST_LOCATION_SHARE_PREFERENCES_NAME = "LAST_LOCATION_MEMORY";
    public static final String VERSION_SHARE_PREFERENCES_NAME = "VERSION_MEMORY";
}
