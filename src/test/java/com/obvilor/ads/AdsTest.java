/*
 * Starts the launcher activity under Robolectric and checks each ad bridge through the activity's
 * provider list or the static controllers. It covers the AdMob skip-first rule, banner sizes
 * chosen by screen qualifiers, Chartboost caching and the back press, Vungle playback following
 * the lifecycle, and the incentivized video's native callbacks. Posted work is drained by idling
 * the main looper before the layout is inspected.
 */
package com.obvilor.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obvilor.ssg2.ssg2;
import com.vungle.publisher.Orientation;
import com.vungle.sdk.VunglePub;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	// The banner and incentivized singletons would keep an earlier test's activity: each test inits its own.
	@Before
	public void freshSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] { BannerAdController.class, VungleIncentivized.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	private static ssg2 start() {
		// setup runs create, start and resume, so every provider has already had onCreate, onStart
		// and onResume.
		return Robolectric.buildActivity(ssg2.class).setup().get();
	}

	private static List<String> natives() {
		// Messages logged under the tag game, which the tests compare with the native callback
		// names they expect.
		return ShadowLog.getLogsForTag("game").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	/** The banner at the bottom of the engine's layout, once the posted work ran; null if none. */
	private static AdView banner(FrameLayout layout) {
		shadowOf(Looper.getMainLooper()).idle();
		// Only the last child is checked, since a shown banner is expected to be added after the
		// engine's view and the overlay.
		View last = layout.getChildAt(layout.getChildCount() - 1);
		return last instanceof AdView ? (AdView) last : null;
	}

	@Test
	public void admobSkipsTheFirstShowEverThenShows() {
		ssg2 activity = start();
		// Index 0 is AdMob, added first in onCreate.
		IInterstitialProvider admob = activity.interstitialProviders.get(0);
		admob.showInterstitial(null);
		// The first show is skipped, so the loaded ad stays loaded.
		assertTrue(admob.hasAdLoaded(null));
		// This new provider's first show is expected to show, so the skip was already used up by
		// the provider before it.
		IInterstitialProvider next = new AdMobInterstitalProvider(activity, "ADMOB_INTERSTITIAL_ID");
		next.showInterstitial(null);
		assertFalse(next.hasAdLoaded(null));
	}

	@Test
	public void bannerTierByHeightAndWidthShownAndHidden() {
		// 800 by 600 dp at density 1 is a large screen, so UIKit.isTablet counts it as a tablet.
		RuntimeEnvironment.setQualifiers("w800dp-h600dp-mdpi");
		ssg2 activity = start();
		FrameLayout layout = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The return is the height in dp of the banner placed: the 90 leaderboard fits within 100.
		assertEquals(90, BannerAdController.showBannerAds(100));
		AdView ad = banner(layout);
		assertSame(AdSize.LEADERBOARD, ad.getAdSize());
		assertTrue(ad.isLoaded());
		BannerAdController.hideBannerAds();
		assertNull(banner(layout));
		BannerAdController.showBannerAds(); // a tablet 800 wide: the 90 standard
		assertSame(AdSize.LEADERBOARD, banner(layout).getAdSize());
		BannerAdController.hideBannerAds();

		RuntimeEnvironment.setQualifiers("w500dp-h400dp");
		// 500 dp is too narrow for the 728-wide leaderboard, and 90 exceeds 70 anyway, so the 468
		// by 60 full banner is used.
		assertEquals(60, BannerAdController.showBannerAds(70));
		assertSame(AdSize.FULL_BANNER, banner(layout).getAdSize());
		BannerAdController.hideBannerAds();

		RuntimeEnvironment.setQualifiers("w1000dp-h400dp");
		// Even at 1000 dp wide, no standard height fits within 40, so nothing is shown and 0 is
		// returned.
		assertEquals(0, BannerAdController.showBannerAds(40));
		assertNull(banner(layout));
		RuntimeEnvironment.setQualifiers("w1000dp-h400dp-xhdpi");
		BannerAdController.showBannerAds(); // no tablet: the 50 standard, in dp at any density
		assertSame(AdSize.BANNER, banner(layout).getAdSize());
	}

	@Test
	public void chartboostCachesShowsRecachesAndTakesTheBackPress() {
		ssg2 activity = start();
		// Index 1 is Chartboost.
		IInterstitialProvider chartboost = activity.interstitialProviders.get(1);
		chartboost.showInterstitial("menu"); // nothing cached: caches instead
		assertTrue(chartboost.hasAdLoaded("menu"));
		chartboost.showInterstitial("menu");
		assertFalse(chartboost.hasAdLoaded("menu"));
		activity.onBackPressed(); // closes the ad; its dismissal caches the location again
		// The provider took the back press, so the default finish never ran.
		assertFalse(activity.isFinishing());
		assertTrue(chartboost.hasAdLoaded("menu"));
	}

	@Test
	public void vungleShowsAnAvailableVideoAndFollowsPauseAndResume() {
		ActivityController<ssg2> controller = Robolectric.buildActivity(ssg2.class).setup();
		// Index 2 is Vungle.
		IInterstitialProvider vungle = controller.get().interstitialProviders.get(2);
		vungle.showInterstitial(null);
		// Showing starts the video and leaves no ad counted as loaded.
		assertTrue(VunglePub.isPlaying());
		assertFalse(vungle.hasAdLoaded(null));
		// Pausing the controller reaches the Vungle provider through the activity's onPause loop.
		controller.pause();
		assertTrue(VunglePub.isPaused());
		controller.resume();
		assertFalse(VunglePub.isPaused());
		// VunglePub's playback state is static, so the video is closed before the test ends.
		VunglePub.closeAdvert();
	}

	@Test
	public void incentivizedVideoReportsStartExitAndCompletedViews() {
		// No activity has initialised the incentivized singleton yet, so no ad is ready and playAd
		// throws.
		assertFalse(VungleIncentivized.isAdReady());
		assertThrows(IllegalStateException.class, VungleIncentivized::playAd);
		start();
		// Drops the startup logs, so only this video's callbacks are compared.
		ShadowLog.clear();
		com.vungle.publisher.VunglePub pub = com.vungle.publisher.VunglePub.getInstance();
		assertTrue(VungleIncentivized.playAd());
		// With 26000 of 30000 watched, the test expects onVungleView between start and exit,
		// marking a completed view.
		pub.endAd(26000, 30000);
		assertEquals(Arrays.asList("onVungleAdStarted", "onVungleView", "onVungleAdExit"), natives());
		ShadowLog.clear();
		VungleIncentivized.playAd();
		// With 25000 of 30000 watched, no view is reported, only start and exit.
		pub.endAd(25000, 30000);
		assertEquals(Arrays.asList("onVungleAdStarted", "onVungleAdExit"), natives());
		// With auto-rotation off, the test expects ads to take the video's own orientation.
		VungleIncentivized.setAutoRotation(false);
		assertEquals(Orientation.matchVideo, pub.getGlobalAdConfig().getOrientation());
	}
}
