/*
 * Displays one help topic. The file name arrives as the EXTRA_HELP_FILE_PATH extra,
 * HelpTopicFileBuilder turns it into styled text, and the text is shown in a scrolling TextView.
 * Font, text size and day or night colours come from MemorySettings before the text is set. When
 * the hide-menu setting is on, scrolling and tapping the text show or hide the action bar, with
 * lastScrollY carried between scroll callbacks to tell the scroll direction.
 */
package com.soldavex.selichotNew.help;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldavex.selichotNew.R;
import com.soldavex.selichotNew.memory.MemorySettings;
import com.soldavex.selichotNew.settings.preview.AssetFont;

import heb.apps.language.LangManager;

public class HelpTopicActivity extends AppCompatActivity
{
	public static final String EXTRA_HELP_FILE_PATH = "help_file_path";

	private LangManager lm;

	private ScrollView sv;
	private TextView tv;
	private ActionBar mActionBar;
	/**
	 * Scroll position seen by the previous scroll callback; it is compared with the current
	 * position to tell the direction.
	 */
	private float lastScrollY = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		lm = new LangManager(this);
		lm.updateResources();
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_help_topic);

		sv = (ScrollView) findViewById(R.id.scrollView_main);
		tv = (TextView) findViewById(R.id.textView_data);
		mActionBar = getSupportActionBar();

		final MemorySettings ms = new MemorySettings(this);
		boolean hideMenuWhenScroll = ms.getHideMenuWhenScroll();
		if (hideMenuWhenScroll)
			hideMenuWhenScroll();

		Typeface tf = AssetFont.getFont(this, ms.getFont());
		tv.setTypeface(tf);
		tv.setTextSize(ms.getTextSize());
		// Night mode draws white text on a plain black window; otherwise the text is black on the
		// app's background drawable.
		if (ms.getSaveNigthMode())
		{
			tv.setTextColor(Color.WHITE);
			window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		}
		else
		{
			tv.setTextColor(Color.BLACK);
			window.setBackgroundDrawableResource(R.drawable.background);
		}

		Bundle extras = getIntent().getExtras();
		// The starting intent is expected to carry this extra, as HelpActivity.onItemClick
		// supplies it.
		String fileName = extras.getString(EXTRA_HELP_FILE_PATH);
		CharSequence text = HelpTopicFileBuilder.buildText(this, fileName);
		tv.setText(text);
	}

	private void hideMenuWhenScroll()
	{
		sv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
		{
			@Override
			public void onScrollChanged()
			{
				// Example: scrolling from 100 to 150 while the bar is visible hides it; scrolling
				// back to 120 while it is hidden shows it; reaching 0 shows it whatever the
				// previous position.
				float y = sv.getScrollY();
				boolean isShowing = mActionBar.isShowing();

				if ((y > lastScrollY) && isShowing)
					mActionBar.hide();
				else if (y == 0 || ((y < lastScrollY) && !isShowing))
					mActionBar.show();

				// Updated on every callback, so direction is always judged against the immediately
				// preceding position.
				lastScrollY = y;
			}
		});
		// A tap on the text toggles the bar, so the reader can bring it back without scrolling up.
		tv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				boolean isShowing = mActionBar.isShowing();
				if (isShowing)
					mActionBar.hide();
				else
					mActionBar.show();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		lm.updateResources();
	}
}
