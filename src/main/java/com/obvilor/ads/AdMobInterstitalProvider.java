/*
 * Wraps one Google Mobile Ads interstitial behind IInterstitialProvider and ignores the
 * interstitialID argument everywhere. The constructor creates the ad, starts a load and reads a
 * persisted flag. showInterstitial shows nothing on the first request tracked by that flag, and
 * only records the skip. Later requests show the ad if it has loaded. The lifecycle hooks do
 * nothing.
 */
package com.obvilor.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitalProvider implements IInterstitialProvider {
    private InterstitialAd interstitial = null;
    /**
     * Becomes true once a show request has been skipped. It is persisted under
     * "skipped_first_admob_ad" in the activity's private preferences, so it survives restarts.
     */
    private boolean hasSkippedFirstAd = false;
    private Activity context;

    public AdMobInterstitalProvider(final Activity context, final String admobID) {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(admobID);
        // preloadInterstitial uses only the interstitial field, so calling it before context is
        // assigned works.
        preloadInterstitial(null);
        hasSkippedFirstAd = context.getPreferences(Context.MODE_PRIVATE).getBoolean("skipped_first_admob_ad", false);
        this.context = context;
    }

    @Override
    public boolean hasAdLoaded(String interstitialID) {
        return interstitial.isLoaded();
    }

    @Override
    public void preloadInterstitial(String interstitialID) {
        Log.i("admobinterstitial", "preloading ad mob");
        if (interstitial != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Skips the request when an ad is already loaded, so repeated preloads keep the
            // current ad.
            if (!interstitial.isLoaded()) {
                interstitial.loadAd(adRequest);
            }
        }
    }

    @Override
    public void showInterstitial(String interstitialID) {
        if (!hasSkippedFirstAd) {
            Log.i("admobinterstitial", "not skipped, setting flag now");
            hasSkippedFirstAd = true;
            SharedPreferences prefs = context.getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean("skipped_first_admob_ad", true);
            // commit writes synchronously, so the flag is stored before this call returns.
            ed.commit();
        }
        else {
            Log.i("admobinterstitial", "showing ad mob");
            if (interstitial != null) {
                // If nothing has loaded, the request is dropped and no new load starts here; a
                // load happens only when preloadInterstitial is called again.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back-press handling to the caller.
        return false;
    }
}
