/*
 * Exercises helper classes of the library directly, without any app screen: nikud and cantillation
 * removal, time formatting, URL parameter encoding and server page URLs, circle indicator drawing,
 * and auto-scrolling. Views are measured, drawn or scrolled under Robolectric, and circles records
 * each drawCircle call to a recording canvas as text. The server-URL test calls
 * HebAppsServerStub.shared() first because the server URL is read once when HebAppsServerInfo
 * loads.
 */
package heb.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.LinearLayout;

import com.soldavex.selichotNew.AutoScrollView;

import heb.apps.language.LangManager;
import heb.apps.nikud.NikudManager;
import heb.apps.nikud.NikudOption;
import heb.apps.server.stub.HebAppsServerStub;
import heb.apps.server.util.HebAppsServerInfo;
import heb.apps.server.util.PrivacyPolicy;
import heb.apps.server.util.TermsOfUse;
import heb.apps.server.util.UrlParamsBuilder;
import heb.apps.time.TimeFormatter;
import heb.apps.util.KeyValue;
import heb.apps.widget.CirclesView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library classes that nothing in the app calls yet. */
@RunWith(RobolectricTestRunner.class)
public class LibraryClassesTest {

	// alef qamats etnahta, bet, maqaf, gimel patah, paseq, dalet
	private static final String TEXT = "\u05D0\u05B8\u0591\u05D1\u05BE\u05D2\u05B7 | \u05D3";

	@Test
	public void nikudManagerRemovesMarksAndSplitsAtMaqaf() {
		assertEquals(TEXT, NikudManager.remove(NikudOption.SHOW, TEXT));
		// REMOVE_C is expected to drop the U+0591 mark and the " |" sequence, keep the two vowel
		// points, and turn the maqaf into a space.
		assertEquals("\u05D0\u05B8\u05D1 \u05D2\u05B7 \u05D3", NikudManager.remove(NikudOption.REMOVE_C, TEXT));
		assertEquals("\u05D0\u05D1 \u05D2 \u05D3", NikudManager.remove(NikudOption.REMOVE_NC, TEXT));
		// removeNikud is expected to keep U+0591 and the "|", drop the vowel points, and still
		// split the words at the maqaf.
		assertEquals("\u05D0\u0591\u05D1 \u05D2 | \u05D3", NikudManager.removeNikud(TEXT));
	}

	@Test
	public void timeFormatterShowsTheTwoLargestUnits() {
		TimeFormatter tf = new TimeFormatter(RuntimeEnvironment.getApplication());
		assertEquals("999 milliseconds", tf.formatTime(999));
		// 1234 ms falls under a minute and is shown as seconds with two decimals; 999 ms stays in
		// milliseconds.
		assertEquals("1.23 seconds", tf.formatTime(1234));
		// 90500 ms is 1 minute, 30 seconds and 500 ms; only the two largest units appear, so the
		// 500 ms is dropped. In the same way 3723000 ms (1 h 2 min 3 s) loses its 3 s, and
		// 90000000 ms is 25 h, shown as 1 day and 1 hour.
		assertEquals("1 minutes and 30 seconds", tf.formatTime(90500));
		assertEquals("1 hours and 2 minutes", tf.formatTime(3723000));
		assertEquals("1 days and 1 hours", tf.formatTime(90000000));
	}

	@Test
	public void urlParametersAreEncodedAndJoined() throws Exception {
		List<KeyValue<String, String>> params = new ArrayList<KeyValue<String, String>>();
		params.add(new KeyValue<String, String>("note", "a b&c"));
		params.add(new KeyValue<String, String>("name", "\u05D0"));
		// The expected form is form encoding: a space becomes "+", "&" becomes "%26", and the
		// Hebrew letter becomes its two UTF-8 bytes. The GET variant only adds a leading "?".
		assertEquals("note=a+b%26c&name=%D7%90", UrlParamsBuilder.buildUrlParameters(params));
		assertEquals("?note=a+b%26c&name=%D7%90", UrlParamsBuilder.buildUrlParametersGetMethod(params));

		// the stand-in sets the server URL, read once when HebAppsServerInfo loads: its tests share it
		HebAppsServerStub.shared();
		Application app = RuntimeEnvironment.getApplication();
		// The language is set up first because the expected URLs carry lang=en.
		new LangManager(app).initLang();
		String server = HebAppsServerInfo.HEB_APPS_SERVER_URL;
		assertEquals(server + "?act=terms_of_use&lang=en", TermsOfUse.getTermsOfUseURL(app));
		assertEquals(server + "?act=privacy&lang=en", PrivacyPolicy.getPrivacyPolicyURL(app));
	}

	@Test
	public void circlesViewDrawsTheSelectedCircleCountingFromTheRightInRtl() {
		CirclesView cv = new CirclesView(RuntimeEnvironment.getApplication());
		cv.setNumOfCircles(3);
		cv.setCircleSelectedNum(0);
		cv.setCirclesSelectedColor(Color.RED);
		cv.measure(0, 0);
		cv.layout(0, 0, cv.getMeasuredWidth(), cv.getMeasuredHeight());
		// The three centres are 24 px apart. In the default RTL direction, circle 0 is the
		// rightmost one, at x = 58.
		assertEquals("[10.0,12.0 black, 34.0,12.0 black, 58.0,12.0 red]", circles(cv));

		cv.setDrawDirection(CirclesView.DrawDirection.LTR);
		assertEquals("[10.0,12.0 red, 34.0,12.0 black, 58.0,12.0 black]", circles(cv));
	}

	private static String circles(CirclesView cv) {
		final List<String> drawn = new ArrayList<String>();
		// Each circle is recorded as its centre and a colour name; a colour other than red or
		// black shows as "other".
		cv.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				drawn.add(cx + "," + cy + " " + (paint.getColor() == Color.RED ? "red"
						: paint.getColor() == Color.BLACK ? "black" : "other"));
			}
		});
		return drawn.toString();
	}

	@Test
	public void autoScrollViewScrollsWhileStartedAndRejectsOddSpeeds() throws Exception {
		Activity a = Robolectric.setupActivity(Activity.class);
		AutoScrollView sv = new AutoScrollView(a);
		LinearLayout tall = new LinearLayout(a);
		tall.setMinimumHeight(10000);
		sv.addView(tall);
		a.setContentView(sv);
		shadowOf(Looper.getMainLooper()).idle();

		// 10 px a second: a tick of 5 px every 200 ms
		sv.startAutoScrolling(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The expected 25 px after one second is 5 ticks of 5 px.
		assertEquals(25, sv.getScrollY());

		sv.stopAutoScrolling();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The position is unchanged a second after stopping, so no scroll ticks are still posted.
		assertEquals(25, sv.getScrollY());

		// Any exception counts; the test does not pin down which type a speed of 5 raises.
		assertThrows(Exception.class, () -> sv.startAutoScrolling(5));
	}
}
