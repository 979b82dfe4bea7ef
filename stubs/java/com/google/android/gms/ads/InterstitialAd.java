// Stand-in for AdMob's interstitial (the AdMob SDK is not served): a requested ad loads at once, a loaded
// ad shows once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private String unitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String unitId) {
		this.unitId = unitId;
	}

	public void loadAd(AdRequest request) {
		if (unitId == null) throw new IllegalStateException("ad unit ID needed");
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** The ad goes on screen and is used up. */
	public void show() {
		loaded = false;
	}
}
