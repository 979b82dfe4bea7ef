/*
 * Backs IInterstitialProvider with the static com.vungle.sdk VunglePub calls, initializing the SDK
 * in the constructor with the app ID. The interstitialID argument is ignored. An ad counts as
 * loaded when a video is available, and one is shown only in that case. Only onPause and onResume
 * reach the SDK; the other lifecycle hooks just log.
 */
package com.obvilor.ads;

import android.app.Activity;
import android.util.Log;

import com.vungle.sdk.VunglePub;

public class Vungle implements IInterstitialProvider {
    private Activity context;

    public Vungle(Activity context, String app_id)
    {
        this.context = context;
        Log.d("Vungle", "Initializing with app ID '"+app_id+"'");
        VunglePub.init(this.context, app_id);
        Log.d("Vungle", "Version "+VunglePub.getVersionString());
    }


    @Override
    public boolean hasAdLoaded(String interstitialID) {
        return VunglePub.isVideoAvailable();
    }

    /**
     * There is nothing to request here; hasAdLoaded and showInterstitial only check video
     * availability.
     */
    @Override
    public void preloadInterstitial(String interstitialID) {
    }

    @Override
    public void showInterstitial(String interstitialID) {
        Log.d("Vungle", "Ad display requested");
        if (VunglePub.isVideoAvailable()) {
            Log.d("Vungle", "Ad shown!");
            VunglePub.displayAdvert();
        }
        else {
            Log.d("Vungle", "No ad to show!");
        }
    }

    public boolean adReady()
    {
        // Availability is queried separately for the log and for the result, so the two can differ
        // if it changes in between.
        Log.d("Vungle", "Ad is"+(VunglePub.isVideoAvailable()?"":" NOT")+" ready!");
        return VunglePub.isVideoAvailable();
    }


    @Override
    public void onPause() {
        Log.d("Vungle", "pause vungle");
        VunglePub.onPause();
    }

    @Override
    public void onResume() {
        Log.d("Vungle", "resume vungle");
        VunglePub.onResume();
    }

    @Override
    public boolean onBackPressed() {
        Log.d("Vungle", "back pressed vungle");
        // Returning false leaves back-press handling to the caller.
        return false;
    }

    @Override
    public void onCreate() {
        Log.d("Vungle", "create vungle");
    }

    @Override
    public void onDestroy() {
        Log.d("Vungle", "destroy vungle");
    }

    @Override
    public void onStart() {
        Log.d("Vungle", "start vungle");
    }

    @Override
    public void onStop() {
        Log.d("Vungle", "stop vungle");
    }

    public void showReward(String rewardInfo)
    {
        Log.d("Vungle", "showReward");
    }
}
