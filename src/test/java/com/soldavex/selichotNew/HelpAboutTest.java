/*
 * Robolectric tests that walk from the start screen into help. They click MainActivity's help
 * button, follow each started Intent into a live activity, and check the topic list, a help page,
 * About and its contact dialog. Checks compare against the asset files and the reading settings
 * written to MemorySettings before each screen is opened.
 */
package com.soldavex.selichotNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldavex.selichotNew.help.HelpActivity;
import com.soldavex.selichotNew.help.HelpTopicActivity;
import com.soldavex.selichotNew.memory.MemorySettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Help (from MainActivity's help button), a help page, About (from the help menu) and its contact dialog. */
@RunWith(RobolectricTestRunner.class)
public class HelpAboutTest {
	/**
	 * Writes into the same preferences the screens read; a new instance from the application
	 * context is made before each test.
	 */
	private MemorySettings ms;

	@Before
	public void settings() {
		ms = new MemorySettings(RuntimeEnvironment.getApplication());
	}

	/**
	 * Checks that the last action started an Intent for exactly the expected class. It then builds
	 * that activity from the same Intent so its extras arrive, and idles the main looper so posted
	 * work is done before any assert.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		T a = Robolectric.buildActivity(screen, started).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Starts the real start screen, so the help button's own listener decides what opens.
	 */
	private static HelpActivity openHelp() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.button_help).performClick();
		return next(main, HelpActivity.class);
	}

	/**
	 * Reads a whole asset as UTF-8; the \A delimiter makes Scanner return all of it as one token.
	 * An empty asset would make next throw, since there is no token.
	 */
	private static String asset(String path) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/**
	 * Compares in pixels: the sp size converted with the screen's display metrics, e.g. 26 sp at a
	 * scaled density of 1 gives 26 px. The 0.01 tolerance absorbs float rounding.
	 */
	private static void assertReadingSettings(TextView tv, int size) {
		DisplayMetrics dm = tv.getResources().getDisplayMetrics();
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, dm), tv.getTextSize(), 0.01f);
		assertEquals("fonts/freesanssubset.ttf", shadowOf(tv.getTypeface()).getFontDescription().getFamilyName());
	}

	@Test
	public void topicsListedInFileOrderAndOneOpensItsPage() throws Exception {
		// Settings are written before the screens open, so the page picks them up when it is set
		// up.
		ms.setTextSize(26);
		ms.setSaveNigthMode(true);
		HelpActivity help = openHelp();
		// The help screen's content is a single ListView, the first child of the content frame.
		ListView lv = (ListView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		// Expected names come from the name attributes of the topic elements, in file order.
		Matcher m = Pattern.compile("<topic name=\"([^\"]*)\"").matcher(asset("text/help/help_topics.xml"));
		int n = 0;
		for (; m.find(); n++)
			assertEquals(m.group(1), lv.getAdapter().getItem(n));
		assertEquals(3, n);
		// Together with the count of 3, this makes sure the list shows no rows beyond those in the
		// file.
		assertEquals(n, lv.getAdapter().getCount());

		// Position 1 is the second topic, whose page is settings.htm.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		HelpTopicActivity page = next(help, HelpTopicActivity.class);
		TextView tv = (TextView) page.findViewById(R.id.textView_data);
		// Only the plain text is compared, so spans and styles from the HTML are not checked here.
		assertEquals(Html.fromHtml(asset("text/help/settings.htm")).toString(), tv.getText().toString());
		assertReadingSettings(tv, 26);
		// Night mode gives white text on a black window background.
		assertEquals(Color.WHITE, tv.getCurrentTextColor());
		assertEquals(Color.BLACK, ((ColorDrawable) page.getWindow().getDecorView().getBackground()).getColor());
	}

	private static HelpTopicActivity openPage() {
		HelpActivity help = openHelp();
		ListView lv = (ListView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		return next(help, HelpTopicActivity.class);
	}

	/**
	 * The asserted scrollY proves the page is tall enough to scroll that far before the scroll is
	 * reported.
	 */
	private static void scrollTo(HelpTopicActivity page, int y) {
		ScrollView sv = (ScrollView) page.findViewById(R.id.scrollView_main);
		sv.scrollTo(0, y);
		assertEquals(y, sv.getScrollY());
		// the next frame's draw tells the tree observer; Robolectric's window draws no frame
		ReflectionHelpers.callInstanceMethod(sv.getViewTreeObserver(), "dispatchOnScrollChanged");
		// Idling runs the bar changes that the scroll listener posts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A 160dp-tall screen makes the page longer than the view, so scrolls to 60 and 30 pixels are
	 * possible.
	 */
	@Test
	@Config(qualifiers = "w320dp-h160dp") // a page taller than the screen
	public void barHidesOnScrollDownAndShowsOnScrollUpOrTapWhenSet() {
		ms.setHideMenuWhenScroll(true);
		HelpTopicActivity page = openPage();
		assertTrue(page.getSupportActionBar().isShowing());
		// Scrolling down from 0 to 60 hides the bar, back up to 30 shows it, and down again hides
		// it.
		scrollTo(page, 60);
		assertFalse(page.getSupportActionBar().isShowing());
		scrollTo(page, 30);
		assertTrue(page.getSupportActionBar().isShowing());
		scrollTo(page, 60);
		assertFalse(page.getSupportActionBar().isShowing());
		// A tap on the text brings the bar back even while scrolled down.
		page.findViewById(R.id.textView_data).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.getSupportActionBar().isShowing());

		// With the setting off, a freshly opened page keeps its bar through the same scroll.
		ms.setHideMenuWhenScroll(false);
		page = openPage();
		scrollTo(page, 60);
		assertTrue(page.getSupportActionBar().isShowing());
	}

	private static AboutActivity openAbout() {
		HelpActivity help = openHelp();
		// About is reached from the help screen's options menu, not from the start screen.
		shadowOf(help).clickMenuItem(R.id.item_about);
		return next(help, AboutActivity.class);
	}

	@Test
	public void aboutShowsItsTextWithLinksInTheReadingSettings() throws Exception {
		ms.setTextSize(24);
		ms.setSaveNigthMode(true);
		// Text size 24, night mode and aligned text are all on, so the checks below cover each
		// setting.
		ms.setSaveAlignText(true);
		AboutActivity about = openAbout();
		TextView tv = (TextView) about.findViewById(R.id.textView_about);
		assertEquals(Html.fromHtml(asset("text/about.htm")).toString(), tv.getText().toString());
		URLSpan[] links = ((Spanned) tv.getText()).getSpans(0, tv.length(), URLSpan.class);
		// The first link in the text must be the mail link, and LinkMovementMethod makes it
		// tappable.
		assertEquals("mailto:hebapps@example.com", links[0].getURL());
		assertTrue(tv.getMovementMethod() instanceof LinkMovementMethod);
		assertReadingSettings(tv, 24);
		// About's night text uses this off-white colour, not the plain white of the help page.
		assertEquals(Color.parseColor("#F5FFFA"), tv.getCurrentTextColor());
		assertEquals(Color.BLACK, ((ColorDrawable) about.findViewById(R.id.scrollView_about).getBackground()).getColor());
		// The mask keeps only the horizontal part of the gravity, which must be LEFT.
		assertEquals(Gravity.LEFT, tv.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
	}

	@Test
	public void contactSendsOnlyTextAndMailsItWithTheDeviceDetails() {
		AboutActivity about = openAbout();
		about.findViewById(R.id.button_contact_us).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		EditText et = findEditText(dialog.getWindow().getDecorView());
		// The send button follows the text: it is disabled when the text is empty or only
		// whitespace, and enabled once any other character is typed.
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		et.setText(" \n ");
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		et.setText("Hello there");
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		et.setText("");
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

		et.setText("Hello there");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Sending opens a chooser wrapping a SENDTO mailto Intent addressed to the app's address
		// string.
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals(about.getString(R.string.hebapps_email_address), mail.getData().getSchemeSpecificPart());
		// The body starts with the typed message, followed by lines for the app version, the
		// Android version, the model and the screen size as width*height pixels.
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		DisplayMetrics dm = about.getResources().getDisplayMetrics();
		assertTrue(body, body.startsWith("Hello there\n"));
		assertTrue(body, body.contains("Application version: 2.0\n"));
		assertTrue(body, body.contains("Android version: " + Build.VERSION.RELEASE + "\n"));
		assertTrue(body, body.contains("Model: " + Build.MODEL + "\n"));
		assertTrue(body, body.contains("Resolution: " + dm.widthPixels + "*" + dm.heightPixels + " pixels"));
	}

	/**
	 * Depth-first search of the view tree for the first EditText; returns null when there is none.
	 */
	private static EditText findEditText(android.view.View v) {
		if (v instanceof EditText)
			return (EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText et = findEditText(((ViewGroup) v).getChildAt(i));
				if (et != null)
					return et;
			}
		return null;
	}
}
