/*
 * Shows the reminder notification when its alarm fires, then re-arms the alarm for the next
 * reminder, so one-shot alarms form a repeating chain. Scheduling and cancelling build the same
 * broadcast: this receiver, an action of the package name plus ".notification", and request code
 * 0. Because of that the PendingIntent matches, and cancel removes whatever alarm was set before.
 */
package com.soldavex.selichotNew.settings.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldavex.selichotNew.memory.MemorySettings;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any broadcast with a non-null action reaches the rescheduling step below, even when its
		// action is not the notification action.
		if (intent!=null && intent.getAction()!=null){
			String actionShowNotification = getActionShowNotification(context);
			if (intent.getAction().equals(actionShowNotification)){
				MemorySettings ms = new MemorySettings(context);
				// The switch state is checked again here, so an alarm that fires while reminders
				// are off posts nothing.
				if (ms.isReminder()){
					ReminderNotification rn = new ReminderNotification(context);
					rn.show();
				}
			}
			// schedule the following reminder
			ReminderManager.updateNextAlarm(context);
		}
	}
	
	/**
	 * time is wall-clock epoch milliseconds, as RTC_WAKEUP expects. Cancelling first leaves at
	 * most one pending reminder alarm.
	 */
	public static void setNotificationAlarm(Context context, long time){
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		String actionShowNotification = getActionShowNotification(context);
		intent.setAction(actionShowNotification);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);		
		am.cancel(pi);
		am.set(AlarmManager.RTC_WAKEUP, time, pi);
	}
	
	public static void stopNotificationAlarm(Context context){
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		String actionShowNotification = getActionShowNotification(context);
		intent.setAction(actionShowNotification);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		am.cancel(pi);
	}

	/**
	 * Built from the package name, so the receiver's check and both alarm methods always agree on
	 * the action.
	 */
	private static String getActionShowNotification(Context context) {
		String actionShowNotification = context.getPackageName()+".notification";
		return actionShowNotification;
	}	
}
