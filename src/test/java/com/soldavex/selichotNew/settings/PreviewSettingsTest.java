/*
 * Checks that each choice on the preview settings screen is saved to MemorySettings and shown as
 * the row's subtext, and that a newly opened screen reads the saved values back. The screen is
 * reached through SettingsTest.open, and rows and dialogs are driven through SettingsTest's static
 * helpers. Each list choice goes through choose, which requires the single-choice dialog to close
 * after the pick.
 */
package com.soldavex.selichotNew.settings;

import static com.soldavex.selichotNew.settings.SettingsTest.clickRow;
import static com.soldavex.selichotNew.settings.SettingsTest.dialog;
import static com.soldavex.selichotNew.settings.SettingsTest.idle;
import static com.soldavex.selichotNew.settings.SettingsTest.list;
import static com.soldavex.selichotNew.settings.SettingsTest.subText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.soldavex.selichotNew.R;
import com.soldavex.selichotNew.memory.MemorySettings;
import com.soldavex.selichotNew.settings.preview.PreviewSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import heb.apps.nikud.NikudOption;

@RunWith(RobolectricTestRunner.class)
public class PreviewSettingsTest {

	@Test
	public void eachChoiceIsSavedAndShown() {
		Activity preview = SettingsTest.open(PreviewSettingsActivity.class);
		MemorySettings ms = new MemorySettings(preview);
		// Before any change, row 0 shows "Medium", which the size dialog below reports as checked
		// position 1.
		assertEquals("Medium", subText(preview, 0));
		assertEquals(preview.getString(heb.apps.support.R.string.hide_cantillation), subText(preview, 2));

		clickRow(preview, 0);
		ListView sizes = dialog().getListView();
		assertEquals(1, sizes.getCheckedItemPosition());
		assertEquals(preview.getResources().getStringArray(R.array.sizes).length, sizes.getCount());
		// Position 2 of the size list is expected to save a text size of 24 and to relabel the row
		// "Large".
		choose(sizes, 2);
		assertEquals(24, ms.getTextSize());
		assertEquals("Large", subText(preview, 0));

		// A saved font name that no installed font matches: the dialog is still expected to list
		// just the one font, with a label that starts with its name and a colon.
		ms.setFont("gone");
		clickRow(preview, 1);
		ListView fonts = dialog().getListView();
		assertEquals(1, fonts.getCount());
		assertTrue(fonts.getAdapter().getItem(0).toString().startsWith("freesanssubset: "));
		choose(fonts, 0);
		assertEquals("freesanssubset", ms.getFont());
		assertEquals("freesanssubset", subText(preview, 1));

		clickRow(preview, 2);
		// Position 1 in the nikud dialog is expected to save NikudOption.SHOW and to show the
		// display_nikud_cantillation string as the subtext.
		choose(dialog().getListView(), 1);
		assertEquals(NikudOption.SHOW, ms.getNikudOption());
		String show = preview.getString(heb.apps.support.R.string.display_nikud_cantillation);
		assertEquals(show, subText(preview, 2));

		// Rows 3 and 4 are check rows: each click flips one stored flag, so clicking row 4 a
		// second time turns hide-menu-on-scroll off again while night mode stays on.
		clickRow(preview, 3);
		clickRow(preview, 4);
		assertTrue(ms.getSaveNigthMode());
		assertTrue(ms.getHideMenuWhenScroll());
		clickRow(preview, 4);
		assertFalse(ms.getHideMenuWhenScroll());

		// Opened again, the screen shows what was saved.
		preview = Robolectric.buildActivity(PreviewSettingsActivity.class).setup().get();
		// This activity is built directly rather than through open, so the three subtexts can only
		// come from the values that were saved.
		assertArrayEquals(new String[] {"Large", "freesanssubset", show},
				new String[] {subText(preview, 0), subText(preview, 1), subText(preview, 2)});
		assertTrue(checkBox(preview, 3).isChecked());
		assertFalse(checkBox(preview, 4).isChecked());
	}

	/**
	 * Clicks an item in the open dialog's list and runs the main looper, so the dialog's click
	 * handler runs before the assert that the dialog has closed.
	 */
	private static void choose(ListView options, int position) {
		shadowOf(options).performItemClick(position);
		idle();
		assertFalse(dialog().isShowing());
	}

	/**
	 * Builds a new row view from the adapter rather than reading the one on screen, so the check
	 * state comes from the adapter's current data.
	 */
	private static CheckBox checkBox(Activity activity, int position) {
		ListView lv = list(activity);
		return (CheckBox) lv.getAdapter().getView(position, null, lv).findViewById(R.id.checkBox_settings);
	}
}
