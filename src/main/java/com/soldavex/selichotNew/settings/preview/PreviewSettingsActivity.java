/*
 * Shows the reading-preview settings as a list of five rows: text size, font, nikud option, night
 * mode and hide menu. onCreate builds the size, font and nikud choices, reads saved values from
 * MemorySettings into list items, and makes this activity the list's click handler. Clicking a
 * choice row opens the matching dialog, whose listener saves the pick and rewrites that row's
 * subtext; clicking a checkbox row toggles and saves it directly. Rows are addressed by enum
 * ordinal, so list order and enum order must stay in step.
 */
package com.soldavex.selichotNew.settings.preview;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldavex.selichotNew.R;
import com.soldavex.selichotNew.RandomInterstitialAd;
import com.soldavex.selichotNew.memory.MemorySettings;
import com.soldavex.selichotNew.settings.main.ListItem;
import com.soldavex.selichotNew.settings.main.ListItemCheckBox;
import com.soldavex.selichotNew.settings.main.SettingsListAdapter;

import heb.apps.language.LangManager;
import heb.apps.nikud.NikudOption;

import java.util.ArrayList;

public class PreviewSettingsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Each constant's ordinal is its row index in lis, so buildListItems must add rows in this
	 * same order.
	 */
	public enum PreviewListItems {
		TEXT_SIZE, TEXT_FONT, NIKUD_OPTION, NIGHT_MODE, HIDE_MENU;
		
		public int getPosition() {
			return ordinal();
		}
		
	}
	private ListView lv;
	private SettingsListAdapter sla;
	private MemorySettings ms;
	private ArrayList<ListItem> lis;
	private NikudOption[] nikudOptions;
	private Size[] sizes;
	private Font[] fonts;
	private LangManager lm;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Called before any resource string is read below, and again on each configuration change.
		lm = new LangManager(this);
		lm.updateResources();
		
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.setBackgroundDrawableResource(R.drawable.background);
		
		lv = new ListView(this);
		setContentView(lv);
		
		Resources res = getResources();
		
		// This order is the order shown in the nikud dialog and the index space used to mark the
		// saved option.
		nikudOptions = new NikudOption[] { NikudOption.REMOVE_C,
				NikudOption.SHOW, NikudOption.REMOVE_NC };
		
		String[] sizesStr = res.getStringArray(R.array.sizes);
		int[] sizesInt = res.getIntArray(R.array.sizes_int);
		sizes = new Size[sizesStr.length];
		// Entries pair by index, so sizes_int needs at least as many entries as sizes.
		for (int i = 0; i < sizes.length; i++) {
			Size size = new Size(sizesStr[i], sizesInt[i]);
			sizes[i] = size;
		}
		
		// Each listed name is loaded right away, so every font is held as a Typeface for the font
		// dialog.
		String[] fontNames = AssetFont.getFontNames(this);
		fonts = new Font[fontNames.length];
		for (int i = 0; i < fonts.length; i++) {
			Font font = new Font();
			String fontName = fontNames[i];
			font.setName(fontName);
			Typeface typeface = AssetFont.getFont(this, fontName);
			font.setTypeface(typeface);
			fonts[i] = font;
		}
		
		ms = new MemorySettings(this);
		
		// ms must exist before this call because every row's initial value comes from it.
		lis = buildListItems();
		sla = new SettingsListAdapter(this,
				android.R.layout.simple_list_item_1, lis);
		lv.setAdapter(sla);
		lv.setOnItemClickListener(this);
		RandomInterstitialAd.loadRandomInterstitialAd(this);
	}
	
	private ArrayList<ListItem> buildListItems() {
		ArrayList<ListItem> listItems = new ArrayList<ListItem>();
		
		listItems.add(new ListItem(getString(R.string.text_size),
				getTextSizeName(ms.getTextSize())));
		listItems.add(new ListItem(getString(R.string.text_font), ms.getFont()));
		String noText = ms.getNikudOption().getText(this);
		listItems.add(new ListItem(getString(R.string.nikud_and_cantillation),
				noText));
		listItems
				.add(new ListItemCheckBox(getString(R.string.night_mode),
						getString(R.string.night_mode_discription), ms
								.getSaveNigthMode()));
		listItems
				.add(new ListItemCheckBox(getString(R.string.hide_menu),
						getString(R.string.hide_menu_discription), ms
								.getHideMenuWhenScroll()));
		return listItems;
	}
	
	/**
	 * Returns the display name whose value equals sizeInt, or null when the saved value matches no
	 * entry.
	 */
	private String getTextSizeName(int sizeInt) {
		String sizeName = null;
		for (Size size : sizes) {
			if (size.getSize() == sizeInt) {
				sizeName = size.getName();
				break;
			}
		}
		return sizeName;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result;
		switch (item.getItemId()) {
		// The home (up) button closes the activity; other items go to the default handling.
		case android.R.id.home:
			finish();
			result = true;
			break;
		
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		
		return result;
	}
	
	/**
	 * Each update writes only the in-memory row and refreshes the adapter; saving is done by the
	 * caller.
	 */
	protected void updateTextSize(String textSize) {
		lis.get(PreviewListItems.TEXT_SIZE.getPosition()).setSubText(textSize);
		sla.notifyDataSetChanged();
	}
	
	protected void updateTextFont(String textFont) {
		lis.get(PreviewListItems.TEXT_FONT.getPosition()).setSubText(textFont);
		sla.notifyDataSetChanged();
	}
	
	protected void updateNikudOption(String noText) {
		lis.get(PreviewListItems.NIKUD_OPTION.getPosition())
				.setSubText(noText);
		sla.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == PreviewListItems.TEXT_SIZE.getPosition()) {
			// Stays 0 when the saved size is in no entry; for instance, with values 18, 24, 30 and
			// a saved 24, the loop stops at i = 1 and that row opens preselected.
			int selectedSizeIndex = 0;
			int sizeInt = ms.getTextSize();
			for (int i = 0; i < sizes.length; i++) {
				Size size = sizes[i];
				if (size.getSize() == sizeInt) {
					selectedSizeIndex = i;
					break;
				}
			}
			SizeOptionsDialog sod = new SizeOptionsDialog(this, sizes,
					selectedSizeIndex);
			sod.setOnSizeSelectListener(new SizeOptionsDialog.OnSizeSelectListener() {
				@Override
				public void onSizeSelected(Size size) {
					ms.setTextSize(size.getSize());
					updateTextSize(size.getName());
				}
			});
			sod.create().show();
		}
		else if (position == PreviewListItems.TEXT_FONT.getPosition()) {
			int selectedFontIndex = 0;
			// Matched by name with equals, so a saved font no longer in assets leaves the first
			// font selected.
			String fontName = ms.getFont();
			for (int i = 0; i < fonts.length; i++) {
				Font font = fonts[i];
				if (font.getName().equals(fontName)) {
					selectedFontIndex = i;
					break;
				}
			}
			FontOptionsDialog fod = new FontOptionsDialog(this, fonts,
					selectedFontIndex);
			fod.setOnFontSelectListener(new FontOptionsDialog.OnFontSelectListener() {
				@Override
				public void onFontSelected(Font font) {
					String fontName = font.getName();
					ms.setFont(fontName);
					updateTextFont(fontName);
				}
			});
			fod.create().show();
		}
		else if (position == PreviewListItems.NIKUD_OPTION.getPosition()) {
			// saveNO must be non-null because equals is called on it.
			NikudOption saveNO = ms.getNikudOption();
			int selectedNOId = 0;
			for (int i = 0; i < nikudOptions.length; i++) {
				NikudOption no = nikudOptions[i];
				if (saveNO.equals(no)) {
					selectedNOId = i;
					break;
				}
			}
			SelectNikudOptionDialog snod = new SelectNikudOptionDialog(this, nikudOptions, selectedNOId);
			snod.setOnSelectNikudOptionListener(new SelectNikudOptionDialog.OnSelectNikudOptionListener() {
				@Override
				public void onNikudOptionSelected(NikudOption nikudOption) {
					String noText = nikudOption.getText(getApplicationContext());
					ms.setNikudOption(nikudOption);
					updateNikudOption(noText);
				}
			});
			snod.create().show();
		}
		else if (position == PreviewListItems.NIGHT_MODE.getPosition()) {
			// The row item is flipped first and its new state is then saved, so the screen and the
			// stored setting agree.
			ListItemCheckBox licb = (ListItemCheckBox) lis.get(PreviewListItems.NIGHT_MODE.getPosition());
			licb.setSelected(!licb.isSelected());
			sla.notifyDataSetChanged();
			ms.setSaveNigthMode(licb.isSelected());
		}
		else if (position == PreviewListItems.HIDE_MENU.getPosition()) {
			ListItemCheckBox licb = (ListItemCheckBox) lis.get(PreviewListItems.HIDE_MENU.getPosition());
			licb.setSelected(!licb.isSelected());
			sla.notifyDataSetChanged();
			ms.setHideMenuWhenScroll(licb.isSelected());
		}
		
		
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Repeats the resource update from onCreate whenever the configuration changes while the
		// activity stays alive.
		lm.updateResources();
	}
	
}
