/*
 * Adapts the shared Chartboost SDK object to IInterstitialProvider, passing interstitialID through
 * as the Chartboost location. The host forwards activity lifecycle calls. onCreate registers the
 * app ID, the signature and the delegate, then starts a session. onStart, onStop, onDestroy and
 * onBackPressed pass the stored activity or the result through, while onPause and onResume do
 * nothing. An interstitial is shown only if one is cached for that location; otherwise a cache
 * request is made so a later call can show it. The delegate permits every request and display,
 * re-caches a location after dismissal, and shows toasts for More Apps events.
 */
package com.obvilor.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartBoostBridge implements IInterstitialProvider {

    private static final String TAG = "ChartBoostBridge";
	/**
	 * Static so the delegate's toasts have a context. Each construction overwrites it with the
	 * newest activity.
	 */
	public static Activity publicContext = null;
	private Activity context = null;
    private String CB_appID;
    private String CB_appSig;

    public ChartBoostBridge(Activity context, String CB_appID, String CB_appSig) {
        Log.i(TAG, "Chartboost initializing...");

		this.context = context;
        ChartBoostBridge.publicContext = context;

        this.CB_appID = CB_appID;
        this.CB_appSig = CB_appSig;
    }

    @Override
    public boolean hasAdLoaded(String interstitialID) {
        // Only checks the Chartboost cache for this location; nothing is fetched.
        Chartboost cb = Chartboost.sharedChartboost();
        return cb.hasCachedInterstitial(interstitialID);
    }

    @Override
    public void onCreate() {
        // Field initializers run before the constructor body, so chartBoostDelegate is already set
        // when this runs.
        Chartboost.sharedChartboost().onCreate(context, CB_appID, CB_appSig, chartBoostDelegate);
        Chartboost.sharedChartboost().startSession();
    }

    @Override
    public void onStart() {
        Chartboost.sharedChartboost().onStart(context);
    }

    @Override
    public boolean onBackPressed() {
        // Returns Chartboost's answer, so the caller learns whether the back press was consumed.
        return Chartboost.sharedChartboost().onBackPressed();
    }

    @Override
    public void onStop() {
        Chartboost.sharedChartboost().onStop(context);
    }

    @Override
    public void onDestroy() {
        Chartboost.sharedChartboost().onDestroy(context);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        
    }

    @Override
    public void preloadInterstitial(String interstitialID) {
        Log.i(TAG, "Chartboost preloading ad..." + interstitialID);
        Chartboost cb = Chartboost.sharedChartboost();
        // Avoids requesting again for a location that is already cached.
        if (!cb.hasCachedInterstitial(interstitialID)) {
            Log.i(TAG, "Chartboost preloading ad... cacheInterstitial");
            cb.cacheInterstitial(interstitialID);
        }
    }

    @Override
    public void showInterstitial(String interstitialID) {
        Log.i(TAG, "Chartboost showing ad..." + interstitialID);
        Chartboost cb = Chartboost.sharedChartboost();
        // A first call for a location with nothing cached only starts caching. A later call, after
        // didCacheInterstitial, shows the ad.
        if (cb.hasCachedInterstitial(interstitialID)) {
            Log.i(TAG, "Chartboost showing ad... showInterstitial");
            cb.showInterstitial(interstitialID);
        }
        else {
            preloadInterstitial(interstitialID);
        }
    }

    /**
     * Logs every callback. The shouldX methods grant each request, interstitial display and More
     * Apps display.
     */
    private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
            return true;
        }
        @Override
        public boolean shouldRequestInterstitial(String location) {
            Log.i(TAG, "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
            return true;
        }
        @Override
        public void didCacheInterstitial(String location) {
            Log.i(TAG, "INTERSTITIAL '" + location + "' CACHED");
        }
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            Log.i(TAG, "INTERSTITIAL '" + location + "' REQUEST FAILED " + error.toString());
        }
        @Override
        public void didDismissInterstitial(String location) {
            // Re-caches the same location after dismissal, so the next show for it can find an ad
            // without a separate preload.
            Chartboost.sharedChartboost().cacheInterstitial(location);
            Log.i(TAG, "INTERSTITIAL '" + location + "' DISMISSED");
        }
        @Override
        public void didCloseInterstitial(String location) {
            Log.i(TAG, "INSTERSTITIAL '" + location + "' CLOSED");
        }
        @Override
        public void didClickInterstitial(String location) {
            Log.i(TAG, "DID CLICK INTERSTITIAL '" + location + "'");
        }
        @Override
        public void didShowInterstitial(String location) {
            Log.i(TAG, "INTERSTITIAL '" + location + "' SHOWN");
        }
        @Override
        public boolean shouldDisplayLoadingViewForMoreApps() {
            return true;
        }
        @Override
        public boolean shouldRequestMoreApps() {
            return true;
        }
        @Override
        public boolean shouldDisplayMoreApps() {
            Log.i(TAG, "SHOULD DISPLAY MORE APPS?");
            return true;
        }
        @Override
        public void didFailToLoadMoreApps(CBError.CBImpressionError error) {
            Log.i(TAG, "MORE APPS REQUEST FAILED");
            // The toasts use the static publicContext, which is the activity of the most recently
            // constructed bridge.
            Toast.makeText(publicContext, "More Apps Load Failed",Toast.LENGTH_SHORT).show();
        }
        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {
        }
        @Override
        public boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation confirmation) {
            // Returning false lets clicks go ahead without pausing for the age-gate confirmation.
            return false;
        }
        @Override
        public void didCacheMoreApps() {
            Log.i(TAG, "MORE APPS CACHED");
        }
        @Override
        public void didDismissMoreApps() {
            Log.i(TAG, "MORE APPS DISMISSED");
            Toast.makeText(publicContext, "Dismissed More Apps",Toast.LENGTH_SHORT).show();
        }
        @Override
        public void didCloseMoreApps() {
            Log.i(TAG, "MORE APPS CLOSED");
            Toast.makeText(publicContext, "Closed More Apps",Toast.LENGTH_SHORT).show();
        }
        @Override
        public void didClickMoreApps() {
            Log.i(TAG, "MORE APPS CLICKED");
            Toast.makeText(publicContext, "Clicked More Apps",Toast.LENGTH_SHORT).show();
        }
        @Override
        public void didShowMoreApps() {
            Log.i(TAG, "MORE APPS SHOWED");
        }
        @Override
        public boolean shouldRequestInterstitialsInFirstSession() {
            // Returning false answers that interstitials should not be requested in the first
            // session.
            return false;
        }
    };
}
