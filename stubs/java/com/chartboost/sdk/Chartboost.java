// Stand-in for the Chartboost SDK (not served): in a started session an interstitial is cached per location
// at once and a cached one shows once, each step told to the delegate; the back press closes the one shown.
package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	public interface CBAgeGateConfirmation {
	}

	private static final Chartboost shared = new Chartboost();
	private final Set<String> cached = new HashSet<String>();
	private ChartboostDelegate delegate;
	private boolean session;
	private String shown;

	public static Chartboost sharedChartboost() {
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.delegate = delegate;
	}

	public void startSession() {
		session = true;
	}

	// Nothing is drawn, so the activity's start, stop and end change nothing here.
	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public boolean hasCachedInterstitial(String location) {
		return cached.contains(location);
	}

	public void cacheInterstitial(String location) {
		if (session && !cached.contains(location) && delegate.shouldRequestInterstitial(location)) {
			cached.add(location);
			delegate.didCacheInterstitial(location);
		}
	}

	public void showInterstitial(String location) {
		// An uncached location shows nothing here and the delegate hears nothing, whereas the
		// Chartboost SDK fetches the ad and then shows it.
		if (cached.contains(location) && delegate.shouldDisplayInterstitial(location)) {
			cached.remove(location);
			shown = location;
			delegate.didShowInterstitial(location);
		}
	}

	/** Closes the interstitial on screen, as a viewer would; false when none is shown. */
	public boolean onBackPressed() {
		String location = shown;
		if (location == null) return false;
		shown = null;
		delegate.didCloseInterstitial(location);
		delegate.didDismissInterstitial(location);
		return true;
	}
}
