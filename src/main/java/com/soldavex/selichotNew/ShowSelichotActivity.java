package com.soldavex.selichotNew;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavex.selichotNew.memory.MemorySettings;

import java.util.ArrayList;

import heb.apps.nikud.NikudManager;

/**
 * Reading screen where each part from the selichot XML becomes one row. The action bar starts
 * hidden and is toggled by a tap or by scroll direction.
 */
public class ShowSelichotActivity extends ActionBarActivity
{
	private ScrollTextView stv;
	private ActionBar mActionBar;
	private MemorySettings ms;
	private boolean showNikud = true;
	private float lastScrollY = 0f;
	private int lastFirstVisibleItem = 0;
	String[] partsNames;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // screen always on
		setContentView(R.layout.activity_show_selichot);
		stv = (ScrollTextView) findViewById(R.id.scrollTextView);
		mActionBar = getSupportActionBar();
		ms = new MemorySettings(this);

		// set click listener
		stv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> listView, View view, int idx, long id) {
						boolean isShowing = mActionBar.isShowing(); // check if action bar is showing
						if(isShowing)
							mActionBar.hide(); // hide
						else
							mActionBar.show(); // show

					}
				});

		// set scroll listener
		stv.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) { }

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{
					// y is how far the first visible row has scrolled past the top, not the offset
					// of the whole list. When another part reaches the top, y is compared with that
					// part's start (scrolling on) or its end (scrolling back).
					float y = 0f;
					View c = stv.getChildAt(0); // get view
					if (c != null)
						y = -c.getTop(); // get y position
					if (firstVisibleItem != lastFirstVisibleItem)
						lastScrollY = firstVisibleItem > lastFirstVisibleItem ? 0f : Float.MAX_VALUE;
					lastFirstVisibleItem = firstVisibleItem;

					//only if list is scrolling
					if(y != 0f)
					{
						boolean isShowing = mActionBar.isShowing(); // check if action bar is showing
						// Scrolling further into the text (y growing) hides the bar, and scrolling
						// back shows it.
						if(y > lastScrollY && isShowing) // check if scroll up and actionbar is showing
							mActionBar.hide(); // hide action bar if need
						else if(y == 0f || y < lastScrollY && !isShowing)
							mActionBar.show(); // show if need

						lastScrollY = y; // save last scroll position
					}
				}
			});

		// Must run before the go-to menu is used, since it fills partsNames.
		loadSelichot();

		mActionBar.hide(); // hide action bar
	}

	/* load selichot to scrollTextView */
	private void loadSelichot()
	{
		SelichotXmlParser sxp = new SelichotXmlParser(this);
		ArrayList<String> partsContents = sxp.getPartsContents();
		partsNames = sxp.getPartsNames();

		//get font from assets
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/"+ ms.getFont() + ".ttf");

		int textSize = ms.getTextSize(); // get text size
		// Right alignment unless the left-align setting is on.
		int paragraphJustification = Gravity.RIGHT; // define gravity align to the right
		int textColor = Color.BLACK; // define text color

		//if align to the left set
		if(ms.getSaveAlignText())
			paragraphJustification = Gravity.LEFT;

		//if night mode is enable
		if(ms.getSaveNigthMode())
		{
			stv.setBackgroundColor(Color.BLACK);
			textColor = Color.parseColor("#F5FFFA");
		}

		for(int i = 0; i < partsContents.size(); i ++)
		{
			TextView tv = new TextView(this); // create TextView
			tv.setTypeface(tf); // set font
			tv.setTextSize(textSize); // set text size
			tv.setGravity(paragraphJustification); // set paragraph justification
			tv.setTextColor(textColor);
			// Two newlines separate each part from the next.
			String str = NikudManager.remove(ms.getNikudOption(), partsContents.get(i)) + "\n\n";
			SpannableStringBuilder text = TextBuilder.buildRichText(str);
			tv.setText(text); // set text
			// One row per part, added in part order, so row i is part i for scrollToId.
			stv.addText(tv); // add text to ScrollTextView
		}
	}

	private void showMessageBox(String text)
	{
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.show_selichot, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId())
		{
		case R.id.item_goTo:
			// show the list of parts to jump to
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.go_to);
			dialog.setItems(partsNames,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the index in partsNames, and that equals the row index of
							// the part.
							stv.scrollToId(which);
							mActionBar.hide();
							dialog.dismiss();
						}
					});

			dialog.create().show();
			break;
		case android.R.id.home:
			finish();
			return true;
		default:
			break;
		}

		// Go-to also reaches the superclass after showing the dialog.
		return super.onOptionsItemSelected(item);
	}
}
