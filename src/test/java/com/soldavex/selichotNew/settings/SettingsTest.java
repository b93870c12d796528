/*
 * Drives the settings screens the way a user reaches them: MainActivity's settings button, then
 * rows in SettingsActivity's list. Static helpers find the list, click rows, read row subtexts,
 * get the latest dialog and run the main looper; PreviewSettingsTest uses the same helpers. The
 * tests cover the rows that start screens, the language choice that saves the language and
 * restarts the app, and the menu reset that restores stored defaults and reschedules the reminder
 * alarm. assertExits catches the System.exit call that the language change makes, so the test JVM
 * keeps running.
 */
package com.soldavex.selichotNew.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soldavex.selichotNew.MainActivity;
import com.soldavex.selichotNew.R;
import com.soldavex.selichotNew.memory.MemorySettings;
import com.soldavex.selichotNew.settings.main.SettingsActivity;
import com.soldavex.selichotNew.settings.preview.PreviewSettingsActivity;
import com.soldavex.selichotNew.settings.reminder.AlarmReceiver;
import com.soldavex.selichotNew.settings.reminder.ReminderManager;
import com.soldavex.selichotNew.settings.reminder.ReminderSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import heb.apps.language.Lang;
import heb.apps.language.LangManager;
import heb.apps.server.users.UserMemory;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Starts the app and opens settings through MainActivity's settings button. */
	static Activity open(Class<? extends Activity> screen) {
		// The settings button starts SettingsActivity with an intent, and Robolectric only records
		// that intent; the next statement builds the activity from it.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.button_settings).performClick();
		Activity settings = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		if (screen == SettingsActivity.class) {
			return settings;
		}
		// Row 1 starts PreviewSettingsActivity (see rowsOpenTheirScreens), so any screen class
		// other than SettingsActivity is built from that row's intent.
		clickRow(settings, 1);
		return Robolectric.buildActivity(screen, shadowOf(settings).getNextStartedActivity()).setup().get();
	}

	static ListView list(Activity activity) {
		// The first child of the content frame is taken as the list, so these helpers only work on
		// screens whose layout root is a ListView.
		return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void clickRow(Activity activity, int position) {
		shadowOf(list(activity)).performItemClick(position);
		idle();
	}

	static String subText(Activity activity, int position) {
		ListView lv = list(activity);
		// A new row view is built with a null convertView, so the text reflects the adapter's data
		// even when the row is off screen.
		return ((TextView) lv.getAdapter().getView(position, null, lv)
				.findViewById(R.id.textView_subText)).getText().toString();
	}

	static AlertDialog dialog() {
		// The most recent dialog shown anywhere in the test, whichever screen opened it.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rowsOpenTheirScreens() {
		Activity settings = open(SettingsActivity.class);
		assertEquals("English", subText(settings, 2));
		Class<?>[] screens = {ReminderSettingsActivity.class, PreviewSettingsActivity.class};
		for (int row = 0; row < screens.length; row++) {
			clickRow(settings, row);
			Intent started = shadowOf(settings).getNextStartedActivity();
			assertEquals(screens[row].getName(), started.getComponent().getClassName());
			Robolectric.buildActivity(screens[row].asSubclass(Activity.class), started).setup();
		}
	}

	@Test
	public void languageChoiceIsSavedAndTheAppRestartsInIt() {
		Activity settings = open(SettingsActivity.class);
		clickRow(settings, 2);
		ListView langs = dialog().getListView();
		// There are two languages: the first is Hebrew and the second English, and English starts
		// checked because that is the current language.
		assertEquals(2, langs.getCount());
		assertEquals("עברית", langs.getAdapter().getItem(0).toString());
		assertEquals("English", langs.getAdapter().getItem(1).toString());
		assertEquals(1, langs.getCheckedItemPosition());

		shadowOf(langs).performItemClick(0);
		idle();
		// Picking an item does not apply it; only the positive button saves the language and
		// restarts, and the restart calls System.exit.
		final Button ok = dialog().getButton(DialogInterface.BUTTON_POSITIVE);
		assertExits(new Runnable() {
			@Override
			public void run() {
				ok.performClick();
				idle();
			}
		});

		assertEquals(new Lang("", "iw", "IL"), new LangManager(settings).getLang());
		assertEquals("עברית", subText(settings, 2));
		assertTrue(settings.isFinishing());
		// When several RTC alarms are scheduled, the loop keeps the last one; the restart alarm
		// must be of that type.
		ScheduledAlarm restart = null;
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (alarm.getType() == AlarmManager.RTC) {
				restart = alarm;
			}
		}
		ShadowPendingIntent pi = shadowOf(restart.operation);
		assertTrue(pi.isActivity());
		assertEquals(MainActivity.class.getName(), pi.getSavedIntent().getComponent().getClassName());

		// The new process: MainActivity applies the saved language.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("קריאת הסליחות", ((Button) main.findViewById(R.id.button_read)).getText().toString());
		assertEquals("סליחות", main.getSupportActionBar().getTitle().toString());
	}

	/** Runs the action and checks it calls System.exit, which is kept from ending the JVM. */
	private static void assertExits(Runnable action) {
		// The previous manager is kept so that the finally block can put it back; otherwise every
		// later test would run under the one set here.
		SecurityManager before = System.getSecurityManager();
		// The empty checkPermission allows everything else, so only exit is intercepted.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitException();
			}
		});
		try {
			action.run();
			// fail throws an AssertionError, which is not a RuntimeException, so the catch below
			// cannot swallow it.
			fail("System.exit was not called");
		} catch (RuntimeException e) {
			// The ExitException can reach the test wrapped in other exceptions thrown by the click
			// or looper code, so the cause chain is searched; if no ExitException is in the chain,
			// the original exception is rethrown.
			Throwable t = e;
			while (!(t instanceof ExitException)) {
				if (t.getCause() == null) {
					throw e;
				}
				t = t.getCause();
			}
		} finally {
			System.setSecurityManager(before);
		}
	}

	/**
	 * A SecurityException subclass, so checkExit can throw it without a throws clause and the
	 * catch can tell it apart from any other failure.
	 */
	private static class ExitException extends SecurityException {
	}

	@Test
	public void resetRestoresTheDefaults() throws InterruptedException {
		Activity settings = open(SettingsActivity.class);
		MemorySettings ms = new MemorySettings(settings);
		ms.setTextSize(30);
		ms.setSaveNigthMode(true);
		new UserMemory(settings).setRegister(true);
		AlarmReceiver.stopNotificationAlarm(settings);
		AlarmManager am = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);
		// The reminder alarm is cleared first, so an alarm found after the reset can only have
		// been scheduled by the reset.
		assertEquals(0, shadowOf(am).getScheduledAlarms().size());

		shadowOf(settings).clickMenuItem(R.id.item_resetSettings);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog progress = dialog();
		// The toast marks the end of the reset. The loop waits at most 100 × 50 ms = 5 s and runs
		// the looper each round so that posted results are delivered.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			idle();
		}

		assertEquals(settings.getString(R.string.reset_settings_successfully), ShadowToast.getTextOfLatestToast());
		assertFalse(progress.isShowing());
		// 18 and false are the values expected after the reset, replacing the 30 and true set
		// above.
		assertEquals(18, ms.getTextSize());
		assertFalse(ms.getSaveNigthMode());
		assertFalse(new UserMemory(settings).isRegistered());
		ScheduledAlarm reminder = shadowOf(am).peekNextScheduledAlarm();
		assertNotNull(reminder);
		assertEquals(ReminderManager.calcuNextAlarmTime(settings), reminder.getTriggerAtMs());
	}
}
