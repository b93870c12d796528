/*
 * Sets up the start screen. It applies the saved language before the layout is inflated, and wires
 * three buttons that each start another screen. It then adds an ad banner and re-arms the reminder
 * alarm when reminders are on. Last, it compares the installed version code with the stored one to
 * decide whether to show what is new.
 */
package com.soldavex.selichotNew;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.soldavex.selichotNew.help.HelpActivity;
import com.soldavex.selichotNew.memory.MemorySettings;
import com.soldavex.selichotNew.memory.VersionMemory;
import com.soldavex.selichotNew.settings.main.SettingsActivity;
import com.soldavex.selichotNew.settings.reminder.ReminderManager;

import heb.apps.language.LangManager;

/**
 * The start screen: buttons to read the selichot, open the settings and open the help, with an ad
 * banner below them.
 */
public class MainActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs before setTitle and setContentView so the title and the inflated layout already
		// take their strings from the chosen language.
		LangManager lm = new LangManager(this);
		lm.initLang();
		lm.updateResources();
		setTitle(R.string.app_name);
		setContentView(R.layout.activity_main);

		findViewById(R.id.button_read).setOnClickListener(new StartListener(ShowSelichotActivity.class));
		findViewById(R.id.button_settings).setOnClickListener(new StartListener(SettingsActivity.class));
		findViewById(R.id.button_help).setOnClickListener(new StartListener(HelpActivity.class));

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.linearLayout_ad);
		adLayout.addView(new AdsManager(this).createBannerAds(this));

		// The alarm is re-armed on each creation of this screen, but only while the reminder
		// setting is on.
		if (new MemorySettings(this).isReminder())
			ReminderManager.updateNextAlarm(this);

		checkVersion();
	}

	/* Marks the first run; after an upgrade shows what is new once. */
	private void checkVersion()
	{
		VersionMemory vm = new VersionMemory(this);
		int versionCode;
		try {
			// If the package info can't be found, the method returns before anything is stored or
			// shown.
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		// A first run only records the mark, with no dialog. Otherwise a stored code lower than
		// the installed one (e.g. 5 against 6) shows the dialog, and an equal code shows nothing.
		if (vm.isFirstTime()) {
			vm.setFirstTime();
		} else if (vm.getVersionCode() < versionCode) {
			new WhatsNewDialog(this).create().show();
		}
		// Stored after either branch, so the dialog appears once per upgrade and not again on the
		// next start.
		vm.setVersionCode(versionCode);
	}

	/**
	 * One listener class serves all three buttons; each instance starts the activity class it was
	 * given.
	 */
	private class StartListener implements View.OnClickListener
	{
		private final Class<?> screen;

		StartListener(Class<?> screen)
		{
			this.screen = screen;
		}

		@Override
		public void onClick(View v)
		{
			startActivity(new Intent(MainActivity.this, screen));
		}
	}
}
