/*
 * Tests the older settings screen, whose rows are the list's laid-out children carrying a
 * ViewHolder tag, along with its CursorList helper. Rows are clicked as views, and saved values
 * are read back through a new MemorySettings or a newly opened screen; idle and list come from
 * SettingsTest.
 */
package com.soldavex.selichotNew.settings;

import static com.soldavex.selichotNew.settings.SettingsTest.idle;
import static com.soldavex.selichotNew.settings.SettingsTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.soldavex.selichotNew.R;
import com.soldavex.selichotNew.memory.MemorySettings;
import com.soldavex.selichotNew.settings.SettingsListAdapter.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import heb.apps.io.TextFileReader;

@RunWith(RobolectricTestRunner.class)
public class OldSettingsTest {

	private SettingsActivity open() {
		// An explicit intent by class name, so the screen opens without going through
		// MainActivity.
		Intent intent = new Intent().setClassName("com.soldavex.selichotNew", SettingsActivity.class.getName());
		return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
	}

	private View row(SettingsActivity activity, int position) {
		ListView lv = list(activity);
		// getChildAt counts only attached children, so the position is shifted by the first
		// visible one.
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	@Test
	public void alignRowSavesItsCheck() {
		SettingsActivity settings = open();
		// Row 3 is the align-text row: it starts unchecked, and one click checks its box and saves
		// the flag while leaving night mode alone.
		View align = row(settings, 3);
		assertEquals(settings.getString(R.string.align_text), ((TextView) align.findViewById(R.id.main_text)).getText());
		CheckBox box = (CheckBox) align.findViewById(R.id.check_box);
		assertFalse(box.isChecked());
		align.performClick();
		assertTrue(box.isChecked());
		assertTrue(new MemorySettings(settings).getSaveAlignText());
		assertFalse(new MemorySettings(settings).getSaveNigthMode());
		// A newly opened screen must show the saved check.
		assertTrue(((CheckBox) row(open(), 3).findViewById(R.id.check_box)).isChecked());
	}

	@Test
	public void rowsBoundAgainKeepTheirCheckBoxes() {
		SettingsActivity settings = open();
		ListView lv = list(settings);
		int width = View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY);
		// measuring the list's whole height binds every row again, through one recycled view
		lv.measure(width, View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.AT_MOST));
		// A second, exact measure and a layout put the list back at its normal size, so row()
		// finds real children again.
		lv.measure(width, View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
		View align = row(settings, 3);
		assertEquals(settings.getString(R.string.align_text), ((TextView) align.findViewById(R.id.main_text)).getText());
		CheckBox box = (CheckBox) align.findViewById(R.id.check_box);
		// The row bound again through the shared recycled view must still show its check box and
		// still save on click.
		assertEquals(View.VISIBLE, box.getVisibility());
		align.performClick();
		assertTrue(box.isChecked());
		assertTrue(new MemorySettings(settings).getSaveAlignText());
		assertFalse(new MemorySettings(settings).getSaveNigthMode());

		((ViewHolder) align.getTag()).setEnabled(false);
		// Disabling through the holder also disables the check box.
		assertFalse(box.isEnabled());
	}

	@Test
	public void cursorListCanMoveNextOnlyBeforeItsLastElement() {
		// A new list's cursor sits before any element: after two adds, next moves to the first,
		// the second next returns font, and then no move is left.
		CursorList<String> list = new CursorList<String>();
		assertFalse(list.canMoveNext());
		list.add("size");
		list.add("font");
		assertTrue(list.canMoveNext());
		list.next();
		assertTrue(list.canMoveNext());
		assertEquals("font", list.next());
		assertFalse(list.canMoveNext());
	}

	@Test
	public void upgradeRowOpensTheMarketOrSaysThereIsNone() {
		SettingsActivity settings = open();
		// Makes starting an activity with no resolvable target throw ActivityNotFoundException, so
		// the case with no market app is covered.
		shadowOf(settings.getApplication()).checkActivities(true);
		row(settings, 4).performClick();
		AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
		// Row 4's dialog shows the upgrade text file from assets word for word, and with no
		// handler, confirming leads to the error toast.
		assertEquals(TextFileReader.readAssetFile(settings, "text/upgrade.txt"),
				shadowOf(upgrade).getMessage().toString());
		upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(settings.getString(R.string.error_market), ShadowToast.getTextOfLatestToast());

		// Registering a handler for market VIEW intents lets the same click start the store page
		// with the given id.
		IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
		market.addDataScheme("market");
		market.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(settings.getPackageManager()).addActivityIfNotPresent(new ComponentName("market", "market.Store"));
		shadowOf(settings.getPackageManager()).addIntentFilterForActivity(new ComponentName("market", "market.Store"), market);
		row(settings, 4).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent opened = shadowOf(settings).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=com.eng.Selichot"), opened.getData());
	}
}
