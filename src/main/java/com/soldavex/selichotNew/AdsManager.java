/*
 * Builds centred banner ad views using the ad unit id that the constructor reads from string
 * resources. The caller adds each returned view to its own layout.
 */
package com.soldavex.selichotNew;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdsManager
{
	private String ad_unit_id;
	public AdsManager(Context c)
	{
		ad_unit_id = c.getString(R.string.ad_unit_id);
	}

	/* BannerS */
	public AdView createBannerAds(Activity activity)
	{
		AdView adView = new AdView(activity, AdSize.BANNER, ad_unit_id);
		AdRequest adRequest = new AdRequest();
		// Marking the emulator as a test device makes requests from it receive test ads.
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);	// Emulator
		adView.loadAd(adRequest);
		adView.setGravity(Gravity.CENTER);  // align banner center
		return adView;
	}
}
