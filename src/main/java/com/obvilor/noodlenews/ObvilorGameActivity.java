package com.obvilor.noodlenews;

import android.content.Intent;
import android.os.Bundle;

import com.obvilor.ads.AdMobInterstitalProvider;
import com.obvilor.ads.BannerAdController;
import com.obvilor.ads.ChartBoostBridge;
import com.obvilor.ads.IInterstitialProvider;
import com.obvilor.ads.Vungle;
import com.obvilor.ads.VungleIncentivized;
import com.obvilor.iapv3.PurchaseWrapperV3;
import com.obvilor.lib.GameKit;
import com.obvilor.ssg2.R;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's activity: lays the game-services overlay over the engine's view, sets the bridges
 * going and forwards lifecycle, back presses and activity results to them.
 */
public class ObvilorGameActivity extends Cocos2dxActivity {

	/** The store this build is for: 0 Google Play, 1 Amazon. */
	public static int platform = 0;

	public boolean hasInitiatedLocalGameKitSignin = false;

	public final List<IInterstitialProvider> interstitialProviders = new ArrayList<IInterstitialProvider>();

	public static int getPlatform() {
		return platform;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFrameLayout.addView(getLayoutInflater().inflate(R.layout.gameservices, null));
		GameKit.init(this);
		// GAMES-CLIENT: create the games client here

		PurchaseWrapperV3.init(this);
		BannerAdController.init(this, mFrameLayout, "ADMOB_BANNER_ID");
		VungleIncentivized.init("VUNGLE_APP_ID", this);
		interstitialProviders.add(new AdMobInterstitalProvider(this, "ADMOB_INTERSTITIAL_ID"));
		interstitialProviders.add(new ChartBoostBridge(this, "CHARTBOOST_APP_ID", "CHARTBOOST_APP_SIGNATURE"));
		interstitialProviders.add(new Vungle(this, "VUNGLE_APP_ID"));
		for (IInterstitialProvider provider : interstitialProviders) {
			provider.onCreate();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// GAMES-CLIENT: connect when hasInitiatedLocalGameKitSignin
		for (IInterstitialProvider provider : interstitialProviders) {
			provider.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// GAMES-CLIENT: disconnect
		for (IInterstitialProvider provider : interstitialProviders) {
			provider.onStop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		VungleIncentivized.onPause();
		for (IInterstitialProvider provider : interstitialProviders) {
			provider.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		VungleIncentivized.onResume();
		for (IInterstitialProvider provider : interstitialProviders) {
			provider.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		PurchaseWrapperV3.onDestroy();
		for (IInterstitialProvider provider : interstitialProviders) {
			provider.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (GameKit.onBackPressed()) {
			return;
		}
		for (IInterstitialProvider provider : interstitialProviders) {
			if (provider.onBackPressed()) {
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PurchaseWrapperV3.handleActivityResult(requestCode, resultCode, data);
	}

	// GAMES-CLIENT: the members GameKit calls (getGamesClient, startGameKitSignin, isGameKitSignedIn,
	// handleWaitingRoomProblem, disconnectFromRoom, sendReliableDataToPlayerID,
	// sendUnReliableDataToPlayerID, getParticipantIDFromPlayerID, getDisplayNameForParticipantID)
	// and the room, peer, message and invitation listeners.
}
