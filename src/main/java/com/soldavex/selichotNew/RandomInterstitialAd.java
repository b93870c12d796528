package com.soldavex.selichotNew;

import android.app.Activity;

import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.Random;

/**
 * Asks for a full screen ad on a random share of the calls, one in CHANCE; it shows when the ad
 * service has one ready.
 */
public class RandomInterstitialAd
{
	private static final int CHANCE = 4;
	private static final Random random = new Random();

	public static void loadRandomInterstitialAd(Activity activity)
	{
		if (random.nextInt(CHANCE) != 0)
			return;
		final InterstitialAd interstitial = new InterstitialAd(activity, activity.getString(R.string.ad_unit_id));
		interstitial.setAdListener(new InterstitialAd.AdListener() {
			@Override
			public void onReceiveAd(InterstitialAd ad) {
				ad.show();
			}
		});
		interstitial.loadAd(new AdRequest());
	}
}
