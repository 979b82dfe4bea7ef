/*
 * Singleton that adds a bottom-centred AdMob banner to a given FrameLayout. It picks the largest
 * standard size that fits the screen width and a height supplied by the caller. Static init must
 * run before any static show or hide call, because those use instance without a check. View
 * changes are posted to the Cocos2dxActivity handler. The chosen height in pixels is returned at
 * once, before the banner is actually added. hideAds removes the current view on that same
 * handler.
 */
package com.obvilor.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obvilor.lib.UIKit;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BannerAdController {

	/**
	 * Created by the first init call. Later init calls only replace the activity and keep the
	 * first layout and ad unit ID.
	 */
	private static BannerAdController instance;
	private Activity activity;
	private String admob_id;
    private FrameLayout layout;
	private static final String TAG = "BannerAdController";
	private AdView adView = null;
	/**
	 * The posted Runnable reads this field when it runs, not when it is posted.
	 */
	private AdSize bannerType = AdSize.BANNER;

	private BannerAdController(final Activity activity, FrameLayout layout, final String admob_id) {
		this.activity = activity;
        this.layout = layout;
		this.admob_id = admob_id;
	}

    public static void init(final Activity activity, FrameLayout layout, final String admob_id) {
        if (instance == null) {
            instance = new BannerAdController(activity, layout, admob_id);
        }
        else {
            instance.activity = activity;
        }
    }
    public static void showBannerAds() {
        instance.showAds();
    }

    public static int showBannerAds(float available_height) {
        return instance.showAds(available_height);
    }

    /**
     * Both the screen width and availableHeight are converted from pixels to dp before sizing. For
     * example, 800dp wide with 100dp available picks LEADERBOARD (90dp), and 400dp wide with 55dp
     * picks BANNER (50dp). Anything under 320dp wide or 50dp tall returns 0 and adds nothing.
     */
    private int showAds(float availableHeight) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        width = UIKit.convertPxToDp(width);
        int available_height = UIKit.convertPxToDp(Math.round(availableHeight));

        Log.i(TAG, "showing ads in available space: "+availableHeight+" x "+width);

        bannerType = AdSize.BANNER;

        int ad_height;
        if (available_height >= 90 && width >= 728) {
            Log.i(TAG, "using ad size: 90 x 728");
            bannerType = AdSize.LEADERBOARD;
            ad_height = 90;
        }
        else if (available_height >= 60 && width >= 468) {
            Log.i(TAG, "using ad size: 60 x 468");
            bannerType = AdSize.FULL_BANNER;
            ad_height = 60;
        }
        else if (available_height >= 50 && width >= 320) {
            Log.i(TAG, "using ad size: 50 x 320");
            bannerType = AdSize.BANNER;
            ad_height = 50;
        }
        else {
            return 0;
        }
        // Converted back to pixels, so the caller gets the same unit it passed in.
        ad_height = UIKit.convertDpToPx(ad_height);


        Handler newHandler = Cocos2dxActivity.getHandler();
    	// With no handler, no view is added, but the computed height is still returned.
    	if (newHandler != null) {
    		newHandler.post(new Runnable() {
    			public void run() {
    				// The field is overwritten on every show, so hideAds can only remove the most
    				// recently added view.
    				adView = new AdView(activity);
    				adView.setAdSize(bannerType);
    				adView.setAdUnitId(admob_id);
    				layout.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
    						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    				adView.loadAd(new AdRequest.Builder().build());
    			}
    		});
    	}

        return ad_height;
    }

    /**
     * Here width stays in raw pixels for the 728 comparison. The chosen 90dp or 50dp is converted
     * to pixels, and showAds(float) converts it back to dp.
     */
    private void showAds() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int standard_height;
        if (width >= 728 && UIKit.isTablet()) {
            //  on a tablet use 90dp height
            standard_height = 90;
        }
        else {
            //  use standard 50dp height
            standard_height = 50;
        }
        // The returned banner height is discarded on this path.
        instance.showAds(UIKit.convertDpToPx(standard_height));
    }

    public static void hideBannerAds() {
        instance.hideAds();
    }

    public void hideAds() {
        Log.v(TAG, "hide ads - java");
        Handler newHandler = Cocos2dxActivity.getHandler();
        if (newHandler != null) {
            newHandler.post(new Runnable() {
                public void run() {
                    // The null check makes a hide with no banner, or a repeated hide, do nothing.
                    if (adView != null) {
                        layout.removeView(adView);
                        adView = null;
                    }
                }
            });
        }
    }
}
