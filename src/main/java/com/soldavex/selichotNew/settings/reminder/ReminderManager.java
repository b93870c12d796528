/*
 * Works out the next moment a reminder should fire from the stored timing mode and reminder times,
 * each kept as minutes since midnight. updateNextAlarm passes that instant to AlarmReceiver. With
 * two reminders a day, each time is projected to its next occurrence and the earlier one wins.
 */
package com.soldavex.selichotNew.settings.reminder;

import android.content.Context;

import com.soldavex.selichotNew.memory.MemorySettings;

import java.util.Calendar;
import java.util.Date;

public class ReminderManager {
	public static long calcuNextAlarmTime(Context context){
		MemorySettings ms = new MemorySettings(context);
		
		long reminderTime = ms.getReminderTime();
		Date nextReminderDate = null;
		
		TimingReminder tr = ms.getReminderTiming();
		if (tr==TimingReminder.TWO_IN_DAY){
			long reminderTime2 = ms.getReminderTime2();
			Date nextReminderDate1 = getNextDate(reminderTime);
			Date nextReminderDate2 = getNextDate(reminderTime2);
			// Example: at 10:00 with times 08:00 and 20:00, the first moves to tomorrow 08:00, so
			// today 20:00 is chosen.
			if (nextReminderDate1.before(nextReminderDate2)){
				nextReminderDate = nextReminderDate1;
			} else {
				nextReminderDate = nextReminderDate2;
			}
		} else if (tr==TimingReminder.DAILY){
			nextReminderDate = getNextDate(reminderTime);
		}
		
		return nextReminderDate.getTime();
	}

	// time is given in minutes since midnight
	private static Date getNextDate(long time) {
		Calendar c = Calendar.getInstance();
		// Converts now to minutes since midnight, the unit of time. At 14:30 this gives 870, so a
		// reminder at 870 or earlier is moved to tomorrow because of the >= test.
		long currentTime = c.get(Calendar.MINUTE) + c.get(Calendar.HOUR_OF_DAY) * 60;
		int currentHour = c.get(Calendar.HOUR_OF_DAY);
		if (currentTime >= time){
			// Adding 24 minus the current hour lands in the first hour of the next day: at 14:30,
			// adding 10 hours gives 00:30 tomorrow. Hour and minute are overwritten below, so only
			// the date change matters.
			c.add(Calendar.HOUR_OF_DAY, 24 - currentHour);
		}
		
		// Splits minutes back into clock fields, e.g. 450 gives 7 and 30, that is 07:30.
		int tHour = (int)(time/60);
		int tMinute = (int)(time%60);
		
		c.set(Calendar.HOUR_OF_DAY, tHour);
		c.set(Calendar.MINUTE, tMinute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		
		return c.getTime();
	}

	public static void updateNextAlarm(Context context) {
		long time = ReminderManager.calcuNextAlarmTime(context);
		AlarmReceiver.setNotificationAlarm(context, time);
	}
}
