/*
 * Checks how the reading screen draws each part of text/selichot.xml. Before every test, readParts
 * pulls the parts and their names straight from the asset with a regex to build the expected
 * values. Each test then saves options through MemorySettings, opens the screen from MainActivity
 * and reads the rows built by the ScrollTextView's adapter. Settings saved in one loop pass or
 * step carry over into the next open.
 */
package com.soldavex.selichotNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.soldavex.selichotNew.memory.MemorySettings;

import heb.apps.nikud.NikudOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The reading screen, opened from MainActivity's first button, against text/selichot.xml. */
@RunWith(RobolectricTestRunner.class)
public class ShowSelichotTest {
	/**
	 * Unicode ranges of Hebrew cantillation marks and vowel points; the text tests check whether
	 * each kind survives.
	 */
	private static final Pattern CANTILLATION = Pattern.compile("[\u0591-\u05AF]");
	private static final Pattern NIKUD = Pattern.compile("[\u05B0-\u05BC]");

	/**
	 * Part names and bodies in file order, so index i of both lists is the same part.
	 */
	private final List<String> names = new ArrayList<>();
	private final List<String> parts = new ArrayList<>();
	private MemorySettings ms;

	@Before
	public void readParts() throws Exception {
		ms = new MemorySettings(RuntimeEnvironment.getApplication());
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("text/selichot.xml")) {
			// The \A delimiter makes the whole stream one token, so next() returns the full file.
			String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			// A non-greedy body with DOTALL lets a part span lines and stops at that part's own
			// closing tag.
			Matcher m = Pattern.compile("<part name=\"([^\"]*)\">(.*?)</part>", Pattern.DOTALL).matcher(xml);
			while (m.find()) {
				names.add(m.group(1));
				parts.add(m.group(2));
			}
		}
		// The mark tests only mean something if there are several parts and the first one carries
		// both kinds of marks.
		assertTrue(parts.size() >= 3 && CANTILLATION.matcher(parts.get(0)).find() && NIKUD.matcher(parts.get(0)).find());
	}

	private ShowSelichotActivity open() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.button_read).performClick();
		ShowSelichotActivity a = Robolectric.buildActivity(ShowSelichotActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static ScrollTextView list(ShowSelichotActivity a) {
		return (ScrollTextView) a.findViewById(R.id.scrollTextView);
	}

	private static TextView row(ShowSelichotActivity a, int i) {
		ScrollTextView stv = list(a);
		return (TextView) stv.getAdapter().getView(i, null, stv);
	}

	private static String letters(CharSequence s) {
		// Keeps only the Hebrew letters alef to tav, so comparing letters shows that marks were
		// removed without dropping any letter.
		return s.toString().replaceAll("[^\u05D0-\u05EA]", "");
	}

	@Test
	public void everyPartIsOneRowInOrder() {
		ms.setNikudOption(NikudOption.SHOW);
		ShowSelichotActivity a = open();
		assertEquals(parts.size(), list(a).getAdapter().getCount());
		// Each row is its part with the star markers dropped and a blank line after it.
		for (int i = 0; i < parts.size(); i++)
			assertEquals(parts.get(i).replace("*", "") + "\n\n", row(a, i).getText().toString());
	}

	@Test
	public void starsBecomeBoldSpans() {
		ms.setNikudOption(NikudOption.SHOW);
		ShowSelichotActivity a = open();
		int bold = 0;
		for (int i = 0; i < parts.size(); i++) {
			Spanned text = (Spanned) row(a, i).getText();
			List<String> expected = new ArrayList<>();
			// Each starred pair should give one bold span over the text between the stars, in the
			// same order getSpans returns them.
			Matcher m = Pattern.compile("\\*([^*]*)\\*").matcher(parts.get(i));
			while (m.find())
				expected.add(m.group(1));
			StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
			assertEquals(expected.size(), spans.length);
			for (int s = 0; s < spans.length; s++) {
				assertEquals(Typeface.BOLD, spans[s].getStyle());
				assertEquals(expected.get(s), text.subSequence(text.getSpanStart(spans[s]), text.getSpanEnd(spans[s])).toString());
			}
			bold += spans.length;
		}
		// Guards against a file with no starred text letting the loop pass with nothing checked.
		assertTrue(bold > 0);
	}

	@Test
	public void nikudOptionChangesEachPart() {
		// nothing saved: REMOVE_C, cantillation dropped, nikud kept
		for (NikudOption option : new NikudOption[] {null, NikudOption.SHOW, NikudOption.REMOVE_NC}) {
			// Options are not reset between passes; null comes first so that pass sees nothing
			// saved.
			if (option != null)
				ms.setNikudOption(option);
			ShowSelichotActivity a = open();
			for (int i = 0; i < parts.size(); i++) {
				String text = row(a, i).getText().toString();
				String was = parts.get(i);
				assertEquals(letters(was), letters(text));
				// Cantillation stays only under SHOW; nikud stays unless REMOVE_NC, and either
				// only where the source part had it.
				assertEquals(option == NikudOption.SHOW && CANTILLATION.matcher(was).find(), CANTILLATION.matcher(text).find());
				assertEquals(option != NikudOption.REMOVE_NC && NIKUD.matcher(was).find(), NIKUD.matcher(text).find());
			}
		}
	}

	@Test
	public void savedReadingSettingsReachTheRows() {
		ShowSelichotActivity a = open();
		// With nothing saved, rows start with black, right-aligned text.
		assertEquals(Color.BLACK, row(a, 0).getCurrentTextColor());
		assertEquals(Gravity.RIGHT, row(a, 0).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

		ms.setTextSize(30);
		ms.setFont("freesanssubset");
		ms.setSaveNigthMode(true);
		ms.setSaveAlignText(true);
		a = open();
		// The expected size is 30 sp converted to pixels with the screen's metrics, compared
		// within 0.01.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, a.getResources().getDisplayMetrics());
		assertEquals(Color.BLACK, ((ColorDrawable) list(a).getBackground()).getColor());
		for (int i = 0; i < parts.size(); i++) {
			TextView tv = row(a, i);
			assertEquals(px, tv.getTextSize(), 0.01f);
			assertEquals(Color.parseColor("#F5FFFA"), tv.getCurrentTextColor());
			assertEquals(Gravity.LEFT, tv.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
			assertEquals("fonts/freesanssubset.ttf", shadowOf(tv.getTypeface()).getFontDescription().getFamilyName());
		}
	}

	@Test
	@Config(qualifiers = "w320dp-h320dp") // the rows from part 1 on fill more than the screen
	public void tapTogglesTheBarAndGoToJumpsToThePart() {
		ShowSelichotActivity a = open();
		ScrollTextView stv = list(a);
		// The action bar starts hidden, and a tap on a row shows it.
		assertFalse(a.getSupportActionBar().isShowing());
		stv.performItemClick(stv.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.getSupportActionBar().isShowing());

		shadowOf(a).clickMenuItem(R.id.item_goTo);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(dialog).getItems();
		assertEquals(names.size(), items.length);
		for (int i = 0; i < items.length; i++)
			assertEquals(names.get(i), items[i].toString());
		// After part 1 is chosen the list must select it, show it first and flush with the top,
		// hide the bar and close the dialog.
		int target = 1;
		shadowOf(dialog).clickOnItem(target);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(target, stv.getSelectedItemPosition());
		assertEquals(target, stv.getFirstVisiblePosition());
		assertEquals(0, stv.getChildAt(0).getTop());
		assertFalse(a.getSupportActionBar().isShowing());
		assertFalse(dialog.isShowing());
	}
}
