/*
 * Converts between pixels and density-independent pixels using the system display density,
 * rounding to the nearest whole number. It also classes screens by the size bits of the system
 * configuration.
 */
package com.obvilor.lib;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Display helpers from the system's display metrics and configuration.
 */
public class UIKit {

	public static int convertPxToDp(int px) {
		// For example, at density 2.0, 75 px gives 37.5, which rounds to 38 dp.
		return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
	}

	public static int convertDpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/** A large or extra-large screen counts as a tablet. */
	public static boolean isTablet() {
		int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// The size constants run small, normal, large, xlarge in increasing value, so both large
		// and xlarge pass this test.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
