/*
 * Lets the activity treat every interstitial network alike. It forwards each lifecycle call and
 * back press to every provider in its list. What an interstitial ID means is up to each provider;
 * the tests pass null and a location name.
 */
package com.obvilor.ads;

/**
 * An interstitial ad network, driven by the activity's lifecycle and back presses.
 */
public interface IInterstitialProvider {
    boolean hasAdLoaded(String interstitialID);
    void preloadInterstitial(String interstitialID);
    void showInterstitial(String interstitialID);
    void onCreate();
    void onStart();
    void onStop();
    void onPause();
    void onResume();
    void onDestroy();
    /** Returns whether the provider handled the back press. */
    boolean onBackPressed();
}
