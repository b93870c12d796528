package com.soldavex.selichotNew.settings.reminder;

import java.util.Locale;

/**
 * Converts reminder times kept as minutes since midnight.
 */
public class TimeFormat {
	/** Formats minutes since midnight as "HH:mm", e.g. 1290 gives "21:30". */
	public static String formatTime(long minutesOfDay) {
		return String.format(Locale.US, "%02d:%02d", minutesOfDay / 60, minutesOfDay % 60);
	}

	public static long toMinutes(int hourOfDay, int minute) {
		return hourOfDay * 60L + minute;
	}
}
