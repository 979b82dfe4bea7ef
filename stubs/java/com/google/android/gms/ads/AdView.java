// Stand-in for AdMob's banner view (the AdMob SDK is not served): an empty view whose ad loads at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize size;
	private String unitId;
	private boolean loaded;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
		this.size = size;
	}

	public void setAdUnitId(String unitId) {
		this.unitId = unitId;
	}

	/** The size and the ad unit ID must be set first. */
	public void loadAd(AdRequest request) {
		if (size == null || unitId == null) throw new IllegalStateException("size and ad unit ID needed");
		loaded = true;
	}

	/** For the host: what the banner shows. */
	public AdSize getAdSize() {
		return size;
	}

	public boolean isLoaded() {
		return loaded;
	}
}
