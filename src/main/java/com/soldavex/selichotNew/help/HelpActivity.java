/*
 * Shows a list of help topics read from the help XML asset and opens the chosen topic's file in
 * HelpTopicActivity. onCreate parses the topics into the hts array and builds a matching array of
 * names for the list adapter, so a clicked row position indexes straight into hts. The options
 * menu offers going back and an about screen. LangManager resources are refreshed on creation and
 * on each configuration change.
 */
package com.soldavex.selichotNew.help;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.soldavex.selichotNew.AboutActivity;

import com.soldavex.selichotNew.R;
import com.soldavex.selichotNew.RandomInterstitialAd;

import heb.apps.language.LangManager;

public class HelpActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{
	private HelpTopic[] hts;
	private ListView lv;
	private LangManager lm;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Called before any view is built, and again in onConfigurationChanged, so the language
		// setup is applied both at start and after a configuration change.
		lm = new LangManager(this);
		lm.updateResources();

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.setBackgroundDrawableResource(R.drawable.background);

		lv = new ListView(this);
		setContentView(lv);

		HelpTopicsXmlParser htxp = new HelpTopicsXmlParser(this);
		hts = htxp.parseHelpTopics();

		// Names are copied in the same order as hts; onItemClick relies on this to map a row
		// position back to its topic.
		String[] topicsNames = new String[hts.length];
		for (int i = 0; i < topicsNames.length; i++)
		{
			HelpTopic ht = hts[i];
			topicsNames[i] = ht.getTopic();
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, topicsNames);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		RandomInterstitialAd.loadRandomInterstitialAd(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Only the topic's file attribute is passed on; HelpTopicActivity resolves it against the
		// help directory through HelpTopicFileBuilder.
		HelpTopic ht = hts[position];
		Intent intent = new Intent(this, HelpTopicActivity.class);
		intent.putExtra(HelpTopicActivity.EXTRA_HELP_FILE_PATH, ht.getFilePath());
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.help, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		// The home (up) item just closes this screen.
		case android.R.id.home:
			finish();
			return true;
		case R.id.item_about:
			startActivity(new Intent(this, AboutActivity.class));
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
