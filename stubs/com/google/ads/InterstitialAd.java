/*
 * Stand-in for the ad service's full screen ad (not the real SDK). loadAd serves no ad, so the
 * listener is never told of one and nothing is shown.
 */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd {
	public interface AdListener {
		void onReceiveAd(InterstitialAd ad);
	}

	private AdListener adListener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** No ad is served by this stand-in: the listener is not called. */
	public void loadAd(AdRequest request) {
	}

	/** Shows nothing: no ad is ever ready. */
	public void show() {
	}
}
