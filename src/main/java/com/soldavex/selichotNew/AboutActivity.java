/*
 * Shows the about screen: an HTML text from assets, styled with the user's saved font, size,
 * night-mode colours and alignment, plus a button that opens the contact dialog. All setup happens
 * in onCreate, and the home button closes the screen.
 */
package com.soldavex.selichotNew;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import heb.apps.io.TextFileReader;

import com.soldavex.selichotNew.help.ContactUsDialog;
import com.soldavex.selichotNew.memory.MemorySettings;

public class AboutActivity extends ActionBarActivity {
	private ScrollView sv_about;
	private TextView tv_about;
	private Button bt_contactAs;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // screen always on
		sv_about = (ScrollView) findViewById(R.id.scrollView_about);
		tv_about = (TextView) findViewById(R.id.textView_about);
		bt_contactAs = (Button) findViewById(R.id.button_contact_us);
		tv_about.setMovementMethod(LinkMovementMethod.getInstance()); // needed to click on links

		MemorySettings ms = new MemorySettings(this);

		// The saved font name becomes the asset path, so a name with no matching fonts/<name>.ttf
		// file makes typeface loading throw.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/"+ms.getFont()+".ttf"); // get font from assets
		tv_about.setTypeface(tf); // set font

		// setTextSize with a plain number treats the value as scaled pixels (sp).
		tv_about.setTextSize(ms.getTextSize()); // set text size

		//if night mode is enable
		if(ms.getSaveNigthMode())
		{
			// The background goes on the scroll view rather than the text view, so the dark colour
			// fills the whole screen even when the text is short.
			sv_about.setBackgroundColor(Color.BLACK);
			tv_about.setTextColor(Color.parseColor("#F5FFFA"));
		}

		//if align to the left set
		if(ms.getSaveAlignText())
			tv_about.setGravity(Gravity.LEFT);

		// Html.fromHtml turns the markup into spans, and the link spans respond to taps only
		// because of the movement method set above.
		tv_about.setText(Html.fromHtml(TextFileReader.readAssetFile(this, "text/about.htm"))); // read about text and set

		bt_contactAs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showContactAsDialog();
			}
		});
	}

	private void showContactAsDialog()
	{
		// A new instance is made on every tap and shown at once.
		ContactUsDialog cad = new ContactUsDialog(this);
		cad.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
			case android.R.id.home:
				// Home is the action bar's up arrow, and finishing returns to the screen below
				// this one.
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
