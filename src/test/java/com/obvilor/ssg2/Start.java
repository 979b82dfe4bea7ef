/*
 * Launches ssg2 as a device would, with the store's billing service ready to bind, and waits for
 * its inventory query before handing the activity back. StartTest reuses launch. start streams all
 * logging to standard output, asks for a banner and prints which game-services screens are
 * visible.
 */
package com.obvilor.ssg2;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;
import com.obvilor.ads.BannerAdController;
import com.obvilor.lib.GameKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts ssg2 under Robolectric, its host here, and prints its log: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** The host's part: the store's billing service is there to bind, then the launcher starts. */
	static ssg2 launch() throws InterruptedException {
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Robolectric binds only services registered with it, so this lets the billing code reach
		// the in-memory store.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
				new IInAppBillingService.Stub(RuntimeEnvironment.getApplication()));
		ssg2 game = Robolectric.buildActivity(ssg2.class).setup().get();
		// The inventory loads on a thread of its own and answers on the main thread
		for (int i = 0; i < 400 && ShadowLog.getLogsForTag("PurchaseWrapperV3").stream().noneMatch(l -> l.msg.startsWith("Query inventory finished")); i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return game;
	}

	@Test
	public void start() throws InterruptedException {
		// Set before launch so that startup logging prints too.
		ShadowLog.stream = System.out;
		ssg2 game = launch();
		System.out.println("GameKit bound to " + GameKit.appActivity + "; interstitial providers: " + game.interstitialProviders);
		// The game's first call: a banner at the bottom of its view
		BannerAdController.showBannerAds();
		shadowOf(Looper.getMainLooper()).idle();
		for (int id : new int[] {R.id.nc_gameservices_sign_in_screen, R.id.nc_gameservices_setup_screen, R.id.nc_gameservices_waiting_screen}) {
			boolean shown = game.findViewById(id).getVisibility() == View.VISIBLE;
			System.out.println(game.getResources().getResourceEntryName(id) + (shown ? " shown" : " hidden"));
		}
	}
}
