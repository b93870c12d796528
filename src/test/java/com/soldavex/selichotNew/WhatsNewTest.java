/*
 * Checks when MainActivity shows the what's-new dialog by starting it repeatedly in one app and
 * raising the installed versionCode in the package manager shadow between starts. The dialog must
 * be absent on the first two starts, shown once after the raise with its starred heading turned
 * bold, and absent again after that.
 */
package com.soldavex.selichotNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** MainActivity's what's-new dialog: not on a first run, once after an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewTest {

	private static AlertDialog start() {
		// Resetting the dialog shadow means null comes back unless this start showed a dialog.
		ShadowAlertDialog.reset();
		Robolectric.setupActivity(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void shownOnceAfterAnUpgradeAndNotOnTheFirstRun() {
		assertNull(start());
		assertNull(start());

		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 3;
		AlertDialog dialog = start();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.whats_new), shadowOf(dialog).getTitle().toString());
		Spanned text = (Spanned) shadowOf(dialog).getMessage();
		assertFalse(text.toString().contains("*"));
		assertTrue(text.toString().startsWith("What is new in this version\nReading settings"));
		StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
		assertEquals(Typeface.BOLD, bold[0].getStyle());
		assertEquals("What is new in this version", text.subSequence(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])).toString());

		assertNull(start());
	}
}
