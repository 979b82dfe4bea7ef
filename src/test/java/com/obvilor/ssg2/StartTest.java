/*
 * Checks that Start.launch leaves the game wired up: GameKit bound to this activity, a successful
 * inventory query, showBannerAds(0) answering 0, Vungle initialised, three interstitial providers
 * in a fixed order, and every game-services screen hidden.
 */
package com.obvilor.ssg2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obvilor.ads.AdMobInterstitalProvider;
import com.obvilor.ads.BannerAdController;
import com.obvilor.ads.ChartBoostBridge;
import com.obvilor.ads.Vungle;
import com.obvilor.lib.GameKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void gameComesUpWithEveryBridgeAndTheOverlayHidden() throws InterruptedException {
		// Cleared first so the log matches below come from this launch only.
		ShadowLog.clear();
		ssg2 game = Start.launch();
		assertSame(game, GameKit.appActivity);
		assertTrue(ShadowLog.getLogsForTag("PurchaseWrapperV3").stream().anyMatch(l -> l.msg.equals("Query inventory was successful.")));
		assertEquals(0, BannerAdController.showBannerAds(0));
		assertTrue(ShadowLog.getLogsForTag("VungleIncentivized").stream().anyMatch(l -> l.msg.equals("INIT")));
		// The providers are checked by position, so the order AdMob, Chartboost, Vungle is part of
		// what passes.
		assertEquals(3, game.interstitialProviders.size());
		assertTrue(game.interstitialProviders.get(0) instanceof AdMobInterstitalProvider);
		assertTrue(game.interstitialProviders.get(1) instanceof ChartBoostBridge);
		assertTrue(game.interstitialProviders.get(2) instanceof Vungle);
		for (int id : new int[] {R.id.nc_gameservices_sign_in_screen, R.id.nc_gameservices_setup_screen, R.id.nc_gameservices_waiting_screen}) {
			assertEquals(View.GONE, game.findViewById(id).getVisibility());
		}
	}
}
