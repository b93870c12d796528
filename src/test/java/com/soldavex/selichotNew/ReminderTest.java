/*
 * Exercises the reminder feature end to end. Values are saved through MemorySettings or by
 * clicking rows of the reminder settings list, and the tests then check the alarm pending in
 * Robolectric's alarm manager shadow, the saved values and the subtexts drawn in the rows.
 * setLocalTime changes the JVM default time zone, which both the app's clock and at() read, so
 * expected times are built in that same zone. restoreZone undoes the change after each test.
 * Alarms are fired by hand, and the posted notification is read from the notification manager
 * shadow.
 */
package com.soldavex.selichotNew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.soldavex.selichotNew.memory.MemorySettings;
import com.soldavex.selichotNew.settings.main.ListItem;
import com.soldavex.selichotNew.settings.main.SettingsActivity;
import com.soldavex.selichotNew.settings.reminder.ReminderManager;
import com.soldavex.selichotNew.settings.reminder.ReminderSettingsActivity;
import com.soldavex.selichotNew.settings.reminder.TimingReminder;

import heb.apps.language.Lang;
import heb.apps.language.LangMemory;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Reminders. ReminderManager reads the clock through Calendar.getInstance(), a JDK class that
 * Robolectric's SystemClock does not reach, so the tests set the local time of day by giving the
 * JVM a default time zone whose offset puts "now" exactly at the wanted minute.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private static final long DAY = 24L * 60 * 60 * 1000;
	/**
	 * Positions of the rows in the reminder settings list; item(), click(), row() and
	 * shownSubText() take these as list positions.
	 */
	private static final int TIMING = 0, TIME = 1, TIME_2 = 2, RINGTONE = 3, VIBRATION = 4, LED = 5;
	/**
	 * Captured when the test instance is made, before any setLocalTime call, so restoreZone can
	 * undo a zone change that would otherwise carry into later tests.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private final Context app = RuntimeEnvironment.getApplication();
	private final MemorySettings ms = new MemorySettings(app);

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void nextAlarmTimeBeforeAndAfterTheSetTimes() {
		// Times are stored as minutes from midnight, so 9 * 60 is 09:00; assertNextAlarm takes the
		// current hour, then the days ahead, hour and minute of the expected alarm.
		ms.setReminderTime(9 * 60);
		assertNextAlarm(8, 0, 9, 0);
		assertNextAlarm(9, 1, 9, 0); // the set minute itself counts as passed
		assertNextAlarm(10, 1, 9, 0);
		// With two times a day the nearest upcoming one wins: at 08:00 it is today 09:00, at 10:00
		// today 17:00, and at 18:00, past both, tomorrow 09:00.
		ms.setReminderTiming(TimingReminder.TWO_IN_DAY);
		ms.setReminderTime2(17 * 60);
		assertNextAlarm(8, 0, 9, 0);
		assertNextAlarm(10, 0, 17, 0);
		assertNextAlarm(18, 1, 9, 0);
	}

	@Test
	public void switchSchedulesAndCancelsTheAlarm() {
		setLocalTime(10, 0);
		ReminderSettingsActivity rs = open();
		assertEquals(at(0, 17, 0), alarmTime()); // set at start, reminders on by default: 17:00 daily
		SwitchCompat sc = (SwitchCompat) rs.findViewById(R.id.action_switchButton);
		assertTrue(sc.isChecked());

		// Switching off must save the flag, cancel the alarm and disable all six rows; a disabled
		// time row opens no picker, and a later MainActivity start must not schedule again.
		sc.performClick();
		idle();
		assertFalse(ms.isReminder());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		for (int row = 0; row < 6; row++)
			assertFalse(item(rs, row).isEnabled());
		click(rs, TIME);
		assertNull(ShadowDialog.getLatestDialog());
		Robolectric.setupActivity(MainActivity.class);
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		sc.performClick();
		idle();
		assertTrue(ms.isReminder());
		assertEquals(at(0, 17, 0), alarmTime());
		// The clock has moved on a little since setLocalTime put it at 10:00, so just under the 7
		// hours to 17:00 remain, which the expected text gives as 6 hours and 59 minutes.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
				.startsWith(rs.getString(R.string.start_next_reminder_time_message) + " 6 hours and 59 minutes"));
		assertTrue(item(rs, TIME).isEnabled());
		assertFalse(item(rs, TIME_2).isEnabled());
	}

	@Test
	public void changedTimingAndTimesAreSavedShownAndRescheduled() {
		setLocalTime(18, 0);
		ReminderSettingsActivity rs = open();
		click(rs, TIME_2);
		assertNull(ShadowDialog.getLatestDialog()); // second time is off for daily reminders

		// At 18:00 both times, 09:00 and 17:00, have passed, so changing to twice a day must move
		// the alarm to tomorrow 09:00.
		click(rs, TIMING);
		chooseItem(1);
		assertEquals(TimingReminder.TWO_IN_DAY, ms.getReminderTiming());
		assertEquals(rs.getString(R.string.two_in_day), shownSubText(rs, TIMING));
		assertEquals(at(1, 9, 0), alarmTime());

		// A second time of 20:05 becomes the next alarm today; moving the first time to 19:30 then
		// makes that one the nearer.
		setTime(rs, TIME_2, 9, 0, 20, 5);
		assertEquals(20 * 60 + 5, ms.getReminderTime2());
		assertEquals("20:05", shownSubText(rs, TIME_2));
		assertEquals(at(0, 20, 5), alarmTime());

		setTime(rs, TIME, 17, 0, 19, 30);
		assertEquals(19 * 60 + 30, ms.getReminderTime());
		assertEquals("19:30", shownSubText(rs, TIME));
		assertEquals(at(0, 19, 30), alarmTime());

		// A fresh activity reads everything back from storage, so these rows show the values were
		// saved and not only drawn.
		ReminderSettingsActivity again = Robolectric.setupActivity(ReminderSettingsActivity.class);
		assertEquals(rs.getString(R.string.two_in_day), shownSubText(again, TIMING));
		assertEquals("19:30", shownSubText(again, TIME));
		assertEquals("20:05", shownSubText(again, TIME_2));
	}

	@Test
	public void customLedColourChosenInTheDialogIsSaved() {
		ReminderSettingsActivity rs = open();
		click(rs, LED);
		chooseItem(1); // custom
		AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
		// Position 2 of the colour list is picked and confirmed; the saved ids are the type (1,
		// custom) and the colour's position.
		colours.getListView().performItemClick(null, 2, 2);
		colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, ms.getLedColorTypeId());
		assertEquals(2, ms.getLedColorId());
		assertEquals("Blue", shownSubText(rs, LED));

		// After the app language changes, the reopened screen must name the same saved colour in
		// that language.
		new LangMemory(app).setLang(new Lang("עברית", "iw", "IL"));
		assertEquals("כחול", shownSubText(Robolectric.setupActivity(ReminderSettingsActivity.class), LED));
	}

	@Test
	public void ringtoneAndVibrationRowsSaveThePicks() {
		ReminderSettingsActivity rs = open();
		click(rs, RINGTONE);
		Intent picker = shadowOf(rs).getNextStartedActivity();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		Uri uri = Uri.parse("content://media/internal/audio/media/7");
		// Registers media info for the picked uri with Robolectric's media player shadow, so any
		// player built from that uri has a known source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rs, uri), new ShadowMediaPlayer.MediaInfo());
		shadowOf(rs).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, uri));
		assertEquals(uri, ms.getNotificationRingtoneUri());
		assertEquals(RingtoneManager.getRingtone(rs, uri).getTitle(rs), shownSubText(rs, RINGTONE));

		// Vibration is on when nothing is saved, so one click turns it off both in storage and in
		// the row's drawn check box.
		click(rs, VIBRATION);
		assertFalse(ms.isNotificationVibrationTurnOn());
		assertFalse(((CheckBox) row(rs, VIBRATION).findViewById(R.id.checkBox_settings)).isChecked());
	}

	@Test
	public void firedAlarmPostsTheReminderAndSchedulesTheNext() {
		Uri uri = Uri.parse("content://media/internal/audio/media/7");
		ms.setReminderTiming(TimingReminder.TWO_IN_DAY);
		ms.setNotificationRingtone(uri.toString());
		ms.setLedColorTypeId(1);
		ms.setLedColorId(3);
		// Starting MainActivity at 08:00, with two times a day, schedules today 09:00.
		setLocalTime(8, 0);
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(at(0, 9, 0), alarmTime());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// Firing at 09:00 must post the reminder with the saved vibration pattern, ringtone and
		// custom LED colour, no platform defaults, and a tap intent back to MainActivity, then
		// move the alarm to 17:00.
		Notification n = fire(9, 0, nm);
		assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(R.string.notify_text), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertArrayEquals(new long[]{0, 100, 100, 300}, n.vibrate);
		assertEquals(uri, n.sound);
		assertEquals(0xFFFFFF00, n.ledARGB);
		assertEquals(0, n.defaults);
		assertEquals(MainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(at(0, 17, 0), alarmTime());

		// With vibration off, no ringtone and LED type 0, the notification falls back to the
		// platform's default sound and lights; after 17:00 the next alarm is tomorrow 09:00.
		ms.setNotificationVibration(false);
		ms.setNotificationRingtone(null);
		ms.setLedColorTypeId(0);
		n = fire(17, 0, nm);
		assertNull(n.vibrate);
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS, n.defaults);
		assertEquals(at(1, 9, 0), alarmTime());

		ms.setReminder(false);
		assertNull(fire(17, 0, nm));
		assertEquals(at(1, 9, 0), alarmTime()); // fireAlarm took the old one off: this one is new
	}

	/** Starts the app and opens the reminder settings from the settings screen. */
	private static ReminderSettingsActivity open() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.button_settings).performClick();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// Row 0 of the main settings list leads to the reminder settings; each screen is built
		// from the intent the one before it started, so the navigation is tested too.
		list(settings).performItemClick(null, 0, 0);
		ReminderSettingsActivity rs = Robolectric.buildActivity(ReminderSettingsActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		idle();
		return rs;
	}

	/** Sets the clock, fires the scheduled alarm and returns the reminder it posted, if any. */
	private Notification fire(int hour, int minute, NotificationManager nm) {
		// Clearing first makes getNotification(0) return null unless this firing posted a reminder
		// under id 0.
		nm.cancelAll();
		setLocalTime(hour, minute);
		ShadowAlarmManager am = alarms();
		am.fireAlarm(am.peekNextScheduledAlarm());
		idle();
		return shadowOf(nm).getNotification(0);
	}

	private void assertNextAlarm(int nowHour, int days, int hour, int minute) {
		setLocalTime(nowHour, 0);
		assertEquals(at(days, hour, minute), ReminderManager.calcuNextAlarmTime(app));
	}

	private static void setLocalTime(int hour, int minute) {
		// Offset is the wanted local time of day minus the current UTC time of day, folded into
		// the range -12h to +12h. At 23:00 UTC, wanting 10:00 gives -13h, folded to +11h, so the
		// local clock reads 10:00 on the following date. The remainder includes seconds and
		// milliseconds, so local time is exactly hh:mm:00.000 when this runs, and the offset fits
		// the int that SimpleTimeZone takes.
		long offset = (hour * 60 + minute) * 60000L - System.currentTimeMillis() % DAY;
		offset += offset > DAY / 2 ? -DAY : offset < -DAY / 2 ? DAY : 0;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
	}

	/** hour:minute local time, days after today. */
	private static long at(int days, int hour, int minute) {
		// Reads the default zone set by setLocalTime, so today is the simulated local day; seconds
		// and milliseconds are zeroed to compare with whole-minute alarms.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The time of the one pending reminder alarm. */
	private long alarmTime() {
		// Exactly one alarm must be pending, so a duplicate or a leftover alarm fails here.
		assertEquals(1, alarms().getScheduledAlarms().size());
		return alarms().peekNextScheduledAlarm().getTriggerAtMs();
	}

	/**
	 * Opens the time row's picker, checks it starts at the stored time, then sets the new time and
	 * confirms it.
	 */
	private void setTime(ReminderSettingsActivity rs, int row, int oldHour, int oldMinute, int hour, int minute) {
		click(rs, row);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(oldHour, shadowOf(picker).getHourOfDay());
		assertEquals(oldMinute, shadowOf(picker).getMinute());
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void chooseItem(int index) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
		idle();
	}

	private static ListView list(Activity a) {
		// The list is the activity's whole content view, taken as the first child of
		// android.R.id.content.
		return (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void click(Activity a, int row) {
		list(a).performItemClick(null, row, row);
		idle();
	}

	private static ListItem item(Activity a, int row) {
		return (ListItem) list(a).getAdapter().getItem(row);
	}

	/** The row as the list draws it. */
	private static View row(Activity a, int row) {
		ListView lv = list(a);
		// With no convertView the adapter builds a fresh view from its current data, so the texts
		// read reflect the latest saved values without a layout pass.
		return lv.getAdapter().getView(row, null, lv);
	}

	private static String shownSubText(Activity a, int row) {
		return ((TextView) row(a, row).findViewById(R.id.textView_subText)).getText().toString();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, so posted click handlers and dialog results
		// finish before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
