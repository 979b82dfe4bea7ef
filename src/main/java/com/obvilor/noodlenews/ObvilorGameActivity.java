/*
 * Builds on the engine's activity. onCreate adds the game-services overlay, creates the games
 * client with a single GamesListener for every callback, and starts the purchase, banner,
 * incentivized-video and three interstitial bridges. Each later lifecycle call goes to the
 * interstitial providers in the order they were added. onStop always drops the games connection,
 * while onStart reconnects only once a sign-in has been started. GamesListener turns connection,
 * room, peer, message and invitation events into GameKit calls or queued GameKitMessages, and
 * keeps the current room in a field that the send and lookup methods read.
 */
package com.obvilor.noodlenews;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import com.obvilor.ads.AdMobInterstitalProvider;
import com.obvilor.ads.BannerAdController;
import com.obvilor.ads.ChartBoostBridge;
import com.obvilor.ads.IInterstitialProvider;
import com.obvilor.ads.Vungle;
import com.obvilor.ads.VungleIncentivized;
import com.obvilor.iapv3.PurchaseWrapperV3;
import com.obvilor.lib.GameKit;
import com.obvilor.lib.gamekit.GameKitMessage;
import com.obvilor.lib.gamekit.GameKitMessageType;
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

	/**
	 * onStart connects the games client only when this is true; this class only reads it.
	 */
	public boolean hasInitiatedLocalGameKitSignin = false;

	/**
	 * Order matters: index 0 is AdMob, 1 Chartboost and 2 Vungle, which the tests rely on, and
	 * onBackPressed asks the providers in this order.
	 */
	public final List<IInterstitialProvider> interstitialProviders = new ArrayList<IInterstitialProvider>();

	public static int getPlatform() {
		return platform;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mFrameLayout comes from the engine's activity, so this must follow super.onCreate; added
		// last, the overlay draws above the engine's view.
		mFrameLayout.addView(getLayoutInflater().inflate(R.layout.gameservices, null));
		GameKit.init(this);
		// One object serves as connection callbacks, failure listener, and the room, room-status,
		// message and invitation listeners.
		GamesListener listener = new GamesListener();
		gamesClient = new GoogleApiClient(listener, listener);
		Games.RealTimeMultiplayer.registerListeners(gamesClient, listener, listener, listener, listener);

		PurchaseWrapperV3.init(this);
		BannerAdController.init(this, mFrameLayout, "ADMOB_BANNER_ID");
		VungleIncentivized.init("VUNGLE_APP_ID", this);
		interstitialProviders.add(new AdMobInterstitalProvider(this, "ADMOB_INTERSTITIAL_ID"));
		interstitialProviders.add(new ChartBoostBridge(this, "CHARTBOOST_APP_ID", "CHARTBOOST_APP_SIGNATURE"));
		interstitialProviders.add(new Vungle(this, "VUNGLE_APP_ID"));
		// Providers are all created first and only then get onCreate, each in list order.
		for (IInterstitialProvider provider : interstitialProviders) {
			provider.onCreate();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Stopping disconnects unconditionally, and starting reconnects only after a sign-in was
		// begun.
		if (hasInitiatedLocalGameKitSignin) {
			gamesClient.connect();
		}
		for (IInterstitialProvider provider : interstitialProviders) {
			provider.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		gamesClient.disconnect();
		for (IInterstitialProvider provider : interstitialProviders) {
			provider.onStop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The incentivized video isn't in the provider list, so it gets pause and resume directly.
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
		// The bridges are torn down before super.onDestroy, the reverse of onCreate, where super
		// runs first.
		PurchaseWrapperV3.onDestroy();
		for (IInterstitialProvider provider : interstitialProviders) {
			provider.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// GameKit gets the first chance, then each provider in list order, and the first that
		// handles the press ends the search. Only when none does will the default behaviour run,
		// which finishes the activity.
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
		// Every result is forwarded whatever its request code; the purchase flow's code 80085 in
		// the tests comes back through here.
		PurchaseWrapperV3.handleActivityResult(requestCode, resultCode, data);
	}

	// The games client, the room it reports, and the members GameKit calls.
	private GoogleApiClient gamesClient;
	/**
	 * The room last reported by a room or peer callback; it is null before any callback and after
	 * disconnectFromRoom, and while null the lookups return null.
	 */
	private Room room = null;

	public GoogleApiClient getGamesClient() {
		return gamesClient;
	}

	public void startGameKitSignin() {
		// Unlike onStart, this connects whatever hasInitiatedLocalGameKitSignin says.
		gamesClient.connect();
	}

	public boolean isGameKitSignedIn() {
		return gamesClient.isConnected();
	}

	public void sendReliableDataToPlayerID(byte[] data, String playerID) {
		// The player ID is first mapped to the room's participant ID, the form the real-time calls
		// take.
		Games.RealTimeMultiplayer.sendReliableMessage(gamesClient, data, room.getRoomId(), getParticipantIDFromPlayerID(playerID));
	}

	public void sendUnReliableDataToPlayerID(byte[] data, String playerID) {
		Games.RealTimeMultiplayer.sendUnreliableMessage(gamesClient, data, room.getRoomId(), getParticipantIDFromPlayerID(playerID));
	}

	public String getParticipantIDFromPlayerID(String playerID) {
		return room == null ? null : room.getParticipantId(playerID);
	}

	public String getDisplayNameForParticipantID(String participantID) {
		Participant participant = room == null ? null : room.getParticipant(participantID);
		return participant == null ? null : participant.getDisplayName();
	}

	public void disconnectFromRoom() {
		if (room != null) {
			// Leaves the room and forgets it, so a second call does nothing.
			Games.RealTimeMultiplayer.leave(gamesClient, room.getRoomId());
			room = null;
		}
	}

	public void handleWaitingRoomProblem(String reason) {
		// Leaves any room before queuing MATCHMAKING_FAILED with the reason, so the lookup methods
		// return null afterwards.
		disconnectFromRoom();
		GameKitMessage msg = new GameKitMessage(GameKitMessageType.MATCHMAKING_FAILED);
		msg.setReason(reason);
		GameKit.sendGamekitMessage(msg);
	}

	private void queuePeers(GameKitMessageType type, Room peersRoom, List<String> participantIDs) {
		// Takes the reported room as current, then queues one message per participant with the
		// room ID and that participant's player ID; two IDs yield two messages.
		room = peersRoom;
		for (String participantID : participantIDs) {
			GameKitMessage msg = new GameKitMessage(type);
			msg.setMatchID(room.getRoomId());
			msg.setPlayerID(room.getParticipant(participantID).getPlayer().getPlayerId());
			GameKit.sendGamekitMessage(msg);
		}
	}

	/** Turns the games service's events into GameKit messages. */
	private class GamesListener implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
			RoomUpdateListener, RoomStatusUpdateListener, RealTimeMessageReceivedListener, OnInvitationReceivedListener {

		@Override
		public void onConnected(Bundle connectionHint) {
			// The player is stored before GameKit is told, so anything reacting to the sign-in
			// already sees isAuthenticated as true; the display name becomes the alias.
			Player player = gamesClient.getCurrentPlayer();
			NoodleGameServices.setPlayer(player.getPlayerId(), player.getDisplayName());
			GameKit.onSignInSucceeded();
			GameKit.localPlayerSignedIn(player.getPlayerId(), player.getName(), player.getDisplayName());
		}

		@Override
		public void onDisconnected() {
			// Cleared before GameKit hears of the sign-out, for the same reason as in onConnected.
			NoodleGameServices.setPlayer(null, null);
			GameKit.localPlayerSignedOut();
		}

		@Override
		public void onConnectionFailed() {
			GameKit.onSignInFailed();
		}

		@Override
		public void onRoomConnected(int statusCode, Room connectedRoom) {
			// Kept even on failure, so handleWaitingRoomProblem can leave it before reporting the
			// status in its reason.
			room = connectedRoom;
			if (statusCode != Games.STATUS_OK) {
				handleWaitingRoomProblem("Room connection failed with status " + statusCode);
				return;
			}
			GameKitMessage msg = new GameKitMessage(GameKitMessageType.MATCHFOUND);
			msg.setMatchID(room.getRoomId());
			GameKit.sendGamekitMessage(msg);
		}

		@Override
		public void onPeersConnected(Room peersRoom, List<String> participantIDs) {
			queuePeers(GameKitMessageType.PLAYER_CONNECTED, peersRoom, participantIDs);
		}

		@Override
		public void onPeersDisconnected(Room peersRoom, List<String> participantIDs) {
			queuePeers(GameKitMessageType.PLAYER_DISCONNECTED, peersRoom, participantIDs);
		}

		@Override
		public void onRealTimeMessageReceived(RealTimeMessage message) {
			// Maps the sender's participant ID back to a player ID, so GameKit sees the same IDs
			// that the peer messages carried.
			String playerID = room.getParticipant(message.getSenderParticipantId()).getPlayer().getPlayerId();
			GameKit.receivedDataFromPlayer(room.getRoomId(), playerID, message.getMessageData());
		}

		@Override
		public void onInvitationReceived(Invitation invitation) {
			GameKitMessage msg = new GameKitMessage(GameKitMessageType.INVITE);
			msg.setMatchID(invitation.getInvitationId());
			GameKit.sendGamekitMessage(msg);
		}
	}
}
