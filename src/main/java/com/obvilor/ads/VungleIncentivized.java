/*
 * Singleton around the com.vungle.publisher VunglePub instance for incentivized video. It reports
 * ad start, ad exit and a completed view to native code through three static native callbacks.
 * init creates the instance and registers the event listener once; later init calls change
 * nothing. isAdReady, onPause and onResume tolerate a missing instance. playAd throws
 * IllegalStateException without one, and setAutoRotation uses it without a check.
 */
package com.obvilor.ads;

import android.app.Activity;
import android.util.Log;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

public class VungleIncentivized {

    private static VungleIncentivized instance;
    /**
     * Fetched when the single instance is constructed, before init is called on it.
     */
    VunglePub vunglePub = VunglePub.getInstance();
    private static String TAG = "VungleIncentivized";

    private VungleIncentivized(final String appId, Activity activity) {
        Log.i(TAG, "init vunglepub");
        // The SDK is initialized before the listener is registered below.
        vunglePub.init(activity, appId);

        EventListener vungleListener = new EventListener() {
            @Override
            public void onAdEnd(boolean wasSuccessfulView) {
                Log.i(TAG, "user exited ad");
                onVungleAdExit();
            }

            @Override
            public void onAdStart() {
                Log.i(TAG, "ad start");
                onVungleAdStarted();
            }

            @Override
            public void onAdPlayableChanged(boolean isAdPlayable) {
            }

            @Override
            public void onAdUnavailable(String reason) {
            }

            @Override
            public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {

                // watching at least 85% of the video counts as a completed view
                float watchedPercentage = (float) watchedMillis / videoDurationMillis;
                // The ratio ignores isCompletedView. For example, 17000 of 20000 ms gives 0.85 and
                // counts, while 16900 gives 0.845 and does not. A zero duration gives NaN for zero
                // watched time, so no callback, and Infinity otherwise, so the callback fires.
                if (watchedPercentage >= 0.85) {
                    Log.i(TAG, "completed view");
                    onVungleView();
                }
            }
        };

        vunglePub.setEventListeners(vungleListener);
    }
    public static void init(final String appId, final Activity activity) {
        Log.d(TAG, "INIT");
        if (instance == null) {
            instance = new VungleIncentivized(appId, activity);
            Log.d(TAG, "INITIALIZE DONE -- instance = " + instance);
        }
        // Logged on every call, including the first one that just created the instance.
        Log.d(TAG, "Already initialized --instance = " + instance);
    }

    public void OnPause() {
        vunglePub.onPause();
    }

    public void OnResume() {
        vunglePub.onResume();
    }

    /**
     * true selects autoRotate and false selects matchVideo. It is set on the global config, so it
     * applies to later plays.
     */
    public void setAutoRotationReal(boolean shouldAutorotate) {
        Orientation ori = Orientation.autoRotate;
        if (shouldAutorotate == false) {
            ori = Orientation.matchVideo;
        }
        AdConfig gcfg = vunglePub.getGlobalAdConfig();
        gcfg.setOrientation(ori);
    }

    public static void setAutoRotation(boolean shouldAutorotate) {
        Log.d(TAG, "setAutoRotation");
        instance.setAutoRotationReal(shouldAutorotate);
    }

    private boolean playAdReal() {
        Log.d(TAG, "playAdReal");
        // Playability is read before playAd is called. playAd runs even when nothing is playable,
        // and the result reflects that earlier check.
        boolean rc = vunglePub.isAdPlayable();
        vunglePub.playAd();
        Log.d(TAG, "Showed ad? " + (rc ? "YES" : "NO"));
        return rc;
    }
    private boolean isAdReadyReal() {
        return vunglePub.isAdPlayable();
    }
    public static boolean isAdReady() {
        Log.d(TAG, "isAdReady");
        return instance == null ? false : instance.isAdReadyReal();
    }
    public static boolean playAd() {
        Log.d(TAG, "playAd");
        if (instance == null) {
            // Differs from isAdReady, which returns false when there is no instance.
            throw new IllegalStateException();
        }
        return instance.playAdReal();
    }

    public static void onPause() {
        Log.d(TAG, "PAUSE");
        if (instance != null) {
            instance.OnPause();
        }
    }

    public static void onResume() {
        Log.d(TAG, "RESUME");
        if (instance != null) {
            instance.OnResume();
        }
    }

    /**
     * Implemented natively. If the native library has not registered it when a listener event
     * fires, the call throws UnsatisfiedLinkError.
     */
    private static native void onVungleAdStarted();


    private static native void onVungleAdExit();


    private static native void onVungleView();
}
