/*
 * Checks that each of MainActivity's three buttons starts the expected screen, then starts that
 * screen from the same intent and tears it down again.
 */
package com.soldavex.selichotNew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.soldavex.selichotNew.help.HelpActivity;
import com.soldavex.selichotNew.settings.main.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachButtonOpensItsScreen() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertOpens(main, R.id.button_read, ShowSelichotActivity.class);
		assertOpens(main, R.id.button_settings, SettingsActivity.class);
		assertOpens(main, R.id.button_help, HelpActivity.class);
	}

	private void assertOpens(MainActivity main, int buttonId, Class<? extends Activity> screen) {
		main.findViewById(buttonId).performClick();
		// Taking the next started intent also removes it, so each call sees only the intent its
		// own button produced.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, started).setup();
		opened.pause().stop().destroy();
	}
}
