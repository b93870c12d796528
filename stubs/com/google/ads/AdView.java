/*
 * Stand-in for the ad service's banner view (not the real SDK): an empty banner-sized view.
 * loadAd serves no ad, so the banner stays empty.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.getWidth() * density));
		setMinimumHeight((int) (adSize.getHeight() * density));
	}

	/** No ad is served by this stand-in. */
	public void loadAd(AdRequest request) {
	}
}
