// Stand-in for the Chartboost SDK's delegate (the SDK is not served): the hooks it can call.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public interface ChartboostDelegate {
	boolean shouldDisplayInterstitial(String location);
	boolean shouldRequestInterstitial(String location);
	void didCacheInterstitial(String location);
	void didFailToLoadInterstitial(String location, CBError.CBImpressionError error);
	void didDismissInterstitial(String location);
	void didCloseInterstitial(String location);
	void didClickInterstitial(String location);
	void didShowInterstitial(String location);
	boolean shouldDisplayLoadingViewForMoreApps();
	boolean shouldRequestMoreApps();
	boolean shouldDisplayMoreApps();
	void didFailToLoadMoreApps(CBError.CBImpressionError error);
	void didFailToRecordClick(String uri, CBError.CBClickError error);
	boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation confirmation);
	void didCacheMoreApps();
	void didDismissMoreApps();
	void didCloseMoreApps();
	void didClickMoreApps();
	void didShowMoreApps();
	boolean shouldRequestInterstitialsInFirstSession();
}
