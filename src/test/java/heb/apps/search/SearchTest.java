/*
 * Covers the search library: the search screen built from a SearchIntent, the snippet that
 * TextResultBuilder builds around a match, and the SearchTask life cycle. WordSearch runs a search
 * over a word array, and a CountDownLatch gate can hold it between words. Recorder logs each
 * listener call as a string and polls the main looper, so callbacks posted from the search are
 * delivered. The expected strings pin down the order of results, progress, finish and stop events.
 */
package heb.apps.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import heb.apps.language.LangManager;
import heb.apps.support.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The language is set up before each test, as the screen's strings depend on it.
		new LangManager(app).initLang();
	}

	@Test
	public void searchScreenShowsTextOptionAndNoResults() {
		SearchIntent intent = new SearchIntent(app);
		intent.putSearchText("\u05E1\u05DC\u05D9\u05D7\u05D4");
		// id 1 while the enum's ordinal is 0: a mix-up shows the other option
		intent.putSearchOptionId(SearchOption.ONLY_WHOLE_EXPRESSION.getId());
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

		assertEquals("\u05E1\u05DC\u05D9\u05D7\u05D4", text(a, R.id.textView_searchText));
		assertEquals(app.getString(R.string.search_whole_expression), text(a, R.id.textView_searchType));
		// The result count starts at "0" and the progress bar at 0.
		assertEquals("0", text(a, R.id.textView_numResults));
		assertEquals(0, ((ProgressBar) a.findViewById(R.id.progressBar_search)).getProgress());
	}

	private static String text(SearchActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void snippetKeepsShortTextAndCutsLongTextAtWholeWords() {
		TextResultBuilder trb = new TextResultBuilder();
		// Start 4 and length 3 select "two"; the whole text is shorter than either side limit, so
		// it is kept without ellipses.
		CharSequence whole = trb.buildTextResult("one two three", 4, 3);
		assertEquals("one two three", whole.toString());
		assertRed(whole, "two");

		// a match longer than the 30-char side: the right side is counted from the match's end
		String match = "God merciful and gracious, slow to anger";
		CharSequence longMatch = trb.buildTextResult("Lord, Lord, " + match
				+ ", and abundant in kindness and truth, keeping mercy for thousands", 12, match.length());
		// After the match ends, about 30 characters are kept and cut back to whole words, so the
		// text ends at "and" followed by "..."; the left side, "Lord, Lord, ", is short enough to
		// keep whole.
		assertEquals("Lord, Lord, " + match + ", and abundant in kindness and...", longMatch.toString());
		assertRed(longMatch, match);

		trb.setMaxLengthSideResult(5);
		// 5 chars left of "four" end inside "three": widened to the whole word
		CharSequence cut = trb.buildTextResult("one two three four five six seven", 14, 4);
		assertEquals("...three four five...", cut.toString());
		assertRed(cut, "four");

		// A side length of 0 is refused.
		assertThrows(IllegalArgumentException.class, () -> trb.setMaxLengthSideResult(0));
	}

	private static void assertRed(CharSequence text, String expected) {
		Spanned s = (Spanned) text;
		ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals(Color.RED, spans[0].getForegroundColor());
		assertEquals(expected, s.subSequence(s.getSpanStart(spans[0]), s.getSpanEnd(spans[0])).toString());
	}

	/** A search over a list of words: each word containing the text is a result. */
	static class WordSearch extends SearchTask<String> {
		/**
		 * Runs the scan through startSearch. Before each word the loop checks the stop flag, and
		 * after each word it waits on the gate, so a gate with count 1 holds the search after its
		 * first word.
		 */
		void search(String text, final String[] words, final CountDownLatch gate) {
			startSearch(text, new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < words.length; i++) {
						if (checkStopFlag()) {
							return;
						}
						if (words[i].contains(searchText)) {
							setOnFoundText(words[i]);
						}
						// The progress is an integer percentage: with 3 words it is 100/3 = 33,
						// then 66, then 100.
						setProgressValue((i + 1) * 100 / words.length);
						try {
							gate.await();
						} catch (InterruptedException e) {
							return;
						}
					}
					// finishSearch is reached only if the loop was not stopped, so a stopped
					// search never reports "finished".
					finishSearch();
				}
			});
		}
	}

	static class Recorder implements SearchTask.OnSearchListener<String> {
		final List<String> events = new ArrayList<String>();
		boolean ended;

		public void onFoundText(String result) { events.add("found " + result); }
		public void onProgressUpdated(int progress) { events.add("progress " + progress); }
		/**
		 * Finish and stop both set ended, which ends any waitFor.
		 */
		public void onSearchFinished(int numberOfResults, long millis) { events.add("finished " + numberOfResults); ended = true; }
		public void onSearchTextUpdated(String text) { events.add("text " + text); }
		public void onSearchStop() { events.add("stop"); ended = true; }

		/**
		 * Waits until size events have arrived, the search has ended, or 5 s have passed; it runs
		 * the looper every 5 ms. With Integer.MAX_VALUE it simply waits for the search to end.
		 */
		void waitFor(int size) throws InterruptedException {
			long end = System.currentTimeMillis() + 5000;
			while (events.size() < size && !ended && System.currentTimeMillis() < end) {
				Thread.sleep(5);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	@Test
	public void searchTaskReportsResultsProgressFinishAndStop() throws Exception {
		WordSearch task = new WordSearch();
		Recorder r = new Recorder();
		task.setOnSearchListener(r);
		// A latch with count 0 never blocks, so the search runs straight through and reports 2
		// results.
		task.search("ab", new String[] {"abc", "x", "cab"}, new CountDownLatch(0));
		r.waitFor(Integer.MAX_VALUE);
		assertEquals("[found abc, progress 33, progress 66, found cab, progress 100, finished 2]", r.events.toString());
		assertFalse(task.isSearching());

		Recorder s = new Recorder();
		task.setOnSearchListener(s);
		// The gate keeps the search on its first word while the two events are collected and
		// stopSearching is called.
		CountDownLatch gate = new CountDownLatch(1);
		task.search("ab", new String[] {"abc", "abd", "abe"}, gate);
		s.waitFor(2);
		assertTrue(task.isSearching());
		task.stopSearching();
		// Opening the gate after the stop lets the loop reach checkStopFlag, which ends it without
		// finishing; the log ends with "stop", and there is no progress beyond 33.
		gate.countDown();
		s.waitFor(Integer.MAX_VALUE);
		assertEquals("[found abc, progress 33, stop]", s.events.toString());
		assertFalse(task.isSearching());

		// Searching for an empty string is refused.
		assertThrows(IllegalArgumentException.class, () -> task.search("", new String[0], gate));
	}
}
