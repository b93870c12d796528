/*
 * Shows a settings screen as a ListView of five rows (text size, font, night mode, text alignment
 * and removing ads), each filled from stored settings. Once the adapter binds the last row, it
 * hands back its row holders, and the activity attaches click and check listeners to them in the
 * same order the rows were added. The size and font rows open single-choice dialogs that save the
 * pick through MemorySettings and update that row's sub text. The checkboxes save their state as
 * soon as it changes.
 */
package com.soldavex.selichotNew.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import com.soldavex.selichotNew.R;
import com.soldavex.selichotNew.UpgradeDialog;
import com.soldavex.selichotNew.memory.MemorySettings;
import com.soldavex.selichotNew.settings.SettingsListAdapter.ViewHolder;
import com.soldavex.selichotNew.settings.main.ListItem;
import com.soldavex.selichotNew.settings.main.ListItemCheckBox;

import java.util.ArrayList;

import heb.apps.graphics.CustomTypefaceSpan;

public class SettingsActivity extends ActionBarActivity {
	private ListView lv;
	private MemorySettings ms;
	/**
	 * Font names from resources; each needs a matching fonts/<name>.ttf asset, because the font
	 * dialog loads one typeface for every entry.
	 */
	private String[] fonts;
	/**
	 * Display names for text sizes, paired by index with sizesInt; sizesStr must be at least as
	 * long as sizesInt or the size lookups go out of range.
	 */
	private String[] sizesStr;
	private int[] sizesInt;
	/**
	 * Sub text views of the size and font rows, captured in onLoad so the dialogs can show the new
	 * choice.
	 */
	private TextView tv_size;
	private TextView tv_font;
	private TextView tv_textColors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv = new ListView(this);
		setContentView(lv);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setBackgroundDrawableResource(R.drawable.background);
		
		Resources res = getResources();
		fonts = res.getStringArray(R.array.fonts);
		sizesStr = res.getStringArray(R.array.sizes);
		sizesInt = res.getIntArray(R.array.sizes_int);
		
		ms = new MemorySettings(this);
		ArrayList<ListItem> listItems = new ArrayList<ListItem>();
		// getTextSizeName returns null when the stored size is not one of sizesInt.
		listItems.add(new ListItem(getString(R.string.text_size), getTextSizeName(ms.getTextSize())));
		listItems.add(new ListItem(getString(R.string.text_font), ms.getFont()));
		listItems.add(new ListItemCheckBox(getString(R.string.night_mode),
				getString(R.string.night_mode_discription), ms.getSaveNigthMode()));
		listItems.add(new ListItemCheckBox(getString(R.string.align_text),
				getString(R.string.align_text_discription), ms.getSaveAlignText()));
		listItems.add(new ListItem(
				getString(R.string.remove_ads), getString(R.string.remove_ads_discription)));
		
		// The order of rows added above fixes the order in which onLoad reads the holders, so
		// adding, removing or moving a row needs the same change there.
		final SettingsListAdapter sla = new SettingsListAdapter(this, android.R.layout.simple_list_item_1, listItems);
		lv.setAdapter(sla);
		// Runs each time the adapter binds the last row; it reads the first five holders in the
		// list, assuming they belong to rows 0 to 4 in order, and sets their listeners.
		sla.setOnLoadListener(new SettingsListAdapter.onLoadListener() {
			@Override
			public void onLoad(final CursorList<ViewHolder> holders) {
				ViewHolder holder;
				// Rewinds so each onLoad call starts again from the first holder instead of
				// continuing after the fifth one read by the previous call.
				holders.moveToFirst();
				
				// Row 0 is text size; its sub text view is kept so the size dialog can update it.
				holder = holders.next();
				tv_size = holder.subText;
				holder.relativeLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						spinnerSizeShow();
					}
				});
				
				holder = holders.next();
				tv_font = holder.subText;
				holder.relativeLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						spinnerFontShow();
					}
				});
				
				holder = holders.next();
				// Checking the box, whether by tapping it or by tapping the row (the adapter's row
				// listener toggles it), saves night mode at once.
				holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						ms.setSaveNigthMode(isChecked);
					}
				});
				
				holder = holders.next();
				holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						ms.setSaveAlignText(isChecked);
					}
				});
				
				// Row 4 has no checkbox; tapping it opens an UpgradeDialog.
				holder = holders.next();
				holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UpgradeDialog ud = new UpgradeDialog(SettingsActivity.this);
						ud.create().show();
					}
				});
			}
		});
	}
	
	/**
	 * Returns the display name whose sizesInt entry equals size. With duplicate sizes the last
	 * match wins, and an unmatched size gives null. For example, with sizesInt {14, 18, 22} and
	 * size 18 it returns sizesStr[1].
	 */
	private String getTextSizeName(int size) {
		String sizeName = null;
		for(int i=0; i<sizesInt.length; i++){
			if(sizesInt[i] == size){
				sizeName = sizesStr[i];
			}
		}
		return sizeName;
	}

	/**
	 * create and show dialog for choose text size
	 */
	private void spinnerSizeShow() {
		// Builds one label per size, each drawn at its own size in dp (AbsoluteSizeSpan with dip
		// set to true), so the list previews every size.
		Spannable[] spn = new Spannable[sizesInt.length]; 
        // Stays 0 when the stored size matches no entry, so the first item is then preselected and
        // bolded.
        int index = 0;
        int currSize = ms.getTextSize();
        for(int i=0; i<sizesInt.length; i++){
            spn[i] = new SpannableString(sizesStr[i]);
            spn[i].setSpan(new AbsoluteSizeSpan(sizesInt[i], true),
            								0, sizesStr[i].length(), 0);
            if(sizesInt[i] == currSize)index = i;
        }
        
        // Bolds the current choice on top of the radio mark that setSingleChoiceItems puts on it.
        spn[index].setSpan(new StyleSpan(Typeface.BOLD), 0, 
        						sizesStr[index].length(), 0);
        
        new AlertDialog.Builder(this)
        .setTitle(getString(R.string.text_size))
        .setIcon(R.drawable.ic_hebrew_text_size)
        .setSingleChoiceItems(spn, index, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped position, valid in sizesInt because the labels were built
				// from the same indices; the row text is then read back from storage and mapped to
				// its name.
				ms.setTextSize(sizesInt[which]);
        		tv_size.setText(getTextSizeName(ms.getTextSize()));
            	dialog.dismiss();
			}
		}).create().show();
	}
	
	/**
	 * create and show dialog for choose font
	 */
	public void spinnerFontShow(){
		// Each label is "<font name>: " followed by the dotted_text sample, and only the sample is
		// drawn in that font.
		Spannable[] spn = new Spannable[fonts.length]; 
        int index = 0;
        String dottedText = getString(R.string.dotted_text);
        for (int i = 0; i < fonts.length; i++) {
            String font = fonts[i]+": ";
            spn[i] = new SpannableString(font +dottedText);
            Typeface t = Typeface.createFromAsset(
                    getAssets(), "fonts/"+fonts[i]+".ttf");
            spn[i].setSpan(new CustomTypefaceSpan("",t), 
            				font.length(), spn[i].length(), 0);
            // Reads the stored font on every pass; index stays 0 if no name matches, which
            // preselects the first font.
            if(fonts[i].equals(ms.getFont()))
            	index = i;
        }
        spn[index].setSpan(new StyleSpan(Typeface.BOLD), 0, 
                                spn[index].length(), 0);
        new AlertDialog.Builder(this)
        .setTitle(getString(R.string.text_font))
        .setIcon(R.drawable.ic_hebrew_text_font)
        .setSingleChoiceItems(spn, index, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stores the bare name, in the same form as the entries of fonts, so the next
				// dialog can match it.
				String font = fonts[which];
            	ms.setFont(font);
            	tv_font.setText(font);
            	dialog.dismiss();
			}
		})
        .create().show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The home (up) button in the action bar closes this screen; other items go to the default
	    // handling.
	    switch (item.getItemId()) {
	    
	        case android.R.id.home:
	            finish();
	            return true;
	            
	        default:
	            return super.onOptionsItemSelected(item);
	            
	    }
	}
}
