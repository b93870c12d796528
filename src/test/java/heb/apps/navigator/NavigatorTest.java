/*
 * Tests AssetNavigatorActivity through BooksActivity, a small subclass that browses the asset
 * folder "1" and records the files it is asked to open. Each tap clicks a list item and runs the
 * main looper; assertScreen compares the breadcrumb text and the list items. The test walks down
 * two levels, opens a file, goes back with the back button and with a breadcrumb tap, walks the
 * same path again to reach the same file, and checks that back only finishes the activity at the
 * top level.
 */
package heb.apps.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import heb.apps.language.LangManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Browses the sample folder "1" of src/test/assets: 1/sort.data lists "Tehilim" and "Selichot",
 * 1/1 holds "Book 1", 1/1/1 holds "Chapter 1" and "Chapter 2", and 1/1/1/2.txt is a file.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

	/** A subclass as the README shows it. */
	public static class BooksActivity extends AssetNavigatorActivity {
		/**
		 * Records each path passed to onOpenFile, in order.
		 */
		final List<String> opened = new ArrayList<String>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setAssetFileType(".txt");
			// A folder number for the top level is pushed before navigating to the top folder "1".
			positions.push(1);
			navigateTo("1", "Library");
		}

		@Override
		public void onOpenFile(String filePath) {
			opened.add(filePath);
		}
	}

	@Test
	public void navigatesTwoLevelsOpensAFileAndGoesBack() {
		new LangManager(RuntimeEnvironment.getApplication()).initLang();
		BooksActivity a = Robolectric.buildActivity(BooksActivity.class).setup().get();
		assertScreen(a, "Library", "[Tehilim, Selichot]");

		tap(a, 0);
		assertScreen(a, "Library > Tehilim", "[Book 1]");
		tap(a, 0);
		assertScreen(a, "Library > Tehilim > Book 1", "[Chapter 1, Chapter 2]");

		tap(a, 1);
		// Opening a file passes its path with the ".txt" type and leaves the list on the same
		// folder.
		assertEquals("[1/1/1/2.txt]", a.opened.toString());
		assertScreen(a, "Library > Tehilim > Book 1", "[Chapter 1, Chapter 2]");

		a.onBackPressed();
		assertScreen(a, "Library > Tehilim", "[Book 1]");
		tap(a, 0);
		// a breadcrumb tap on the first item goes up two levels
		breadcrumb(a).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertScreen(a, "Library", "[Tehilim, Selichot]");

		// the folder numbers went up with the levels: the same path leads to the same file
		tap(a, 0);
		tap(a, 0);
		tap(a, 1);
		// The second walk gives the same path as the first, so the folder numbers pushed on the
		// way down were removed again on the way up.
		assertEquals("[1/1/1/2.txt, 1/1/1/2.txt]", a.opened.toString());

		a.onBackPressed();
		a.onBackPressed();
		// Two back presses return from the Book 1 level to the top; only a third, at the top
		// level, finishes the activity.
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	private static void tap(BooksActivity a, int position) {
		// The click is sent with no view and an item id equal to the position, then the looper
		// runs whatever the click posts.
		a.lv.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static LinearLayout breadcrumb(BooksActivity a) {
		return (LinearLayout) a.nv.getChildAt(0);
	}

	/**
	 * The breadcrumb is read by joining the text of every child view of its layout, so separators
	 * count only if they are part of a child's text.
	 */
	private static void assertScreen(BooksActivity a, String path, String items) {
		StringBuilder shown = new StringBuilder();
		LinearLayout ll = breadcrumb(a);
		for (int i = 0; i < ll.getChildCount(); i++) {
			shown.append(((TextView) ll.getChildAt(i)).getText());
		}
		assertEquals(path, shown.toString());
		ListAdapter adapter = a.lv.getAdapter();
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			list.add(adapter.getItem(i));
		}
		assertEquals(items, list.toString());
	}
}
