// Stand-in for AdMob's banner sizes (the AdMob SDK is not served).
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * These sizes have no width or height, unlike AdMob's sizes, which carry both.
	 */
	public static final AdSize BANNER = new AdSize(), FULL_BANNER = new AdSize(), LEADERBOARD = new AdSize();
}
