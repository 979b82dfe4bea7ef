/*
 * Drives GameKit under Robolectric against a set-up ssg2 activity and checks two things: which
 * overlay screens are visible, and which lines were logged under the "game" tag, read here as what
 * native code was told. After each action a test calls game(), which runs GameKit.processMessages
 * and the main looper, then returns and clears the log. The service fields on GoogleApiClient and
 * Games let a test take the part of Play services, either by setting the signed-in player or by
 * calling the registered room listeners directly.
 */
package com.obvilor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.obvilor.noodlenews.ObvilorGameActivity;
import com.obvilor.ssg2.R;
import com.obvilor.ssg2.ssg2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameKitTest {

	private static final int SIGN_IN = R.id.nc_gameservices_sign_in_screen;
	private static final int SETUP = R.id.nc_gameservices_setup_screen;
	private static final int WAITING = R.id.nc_gameservices_waiting_screen;

	private ActivityController<ssg2> controller;

	@Before
	public void setUp() {
		// Set before the activity is built, so any connect made during setup or sign-in finds a
		// player; a test that wants a failed sign-in clears it first.
		GoogleApiClient.signedInPlayer = new Player("p1", "Name", "Alias");
		controller = Robolectric.buildActivity(ssg2.class).setup();
		game(); // drops what earlier tests left queued
	}

	@After
	public void tearDown() {
		// platform is static, so a value one test sets would otherwise carry into the next test.
		ObvilorGameActivity.platform = 0;
	}

	private int shown(int id) {
		return controller.get().findViewById(id).getVisibility();
	}

	private void click(int id) {
		controller.get().findViewById(id).performClick();
	}

	/** Runs processMessages and the main looper; gives what native heard since the last call. */
	private List<String> game() {
		GameKit.processMessages();
		// Idling after processMessages also runs main-thread work queued before or by it, so its
		// effects are in the log read below.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> heard = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			heard.add(item.msg);
		}
		ShadowLog.clear();
		return heard;
	}

	private void signIn() {
		GameKit.authenticateLocalPlayer();
		// The idle lets the sign-in screen come up before its button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		click(R.id.nc_gameservices_sign_in_button);
	}

	@Test
	public void signInTellsNativeThePlayer() {
		GameKit.authenticateLocalPlayer();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, shown(SIGN_IN));
		assertFalse(GameKit.isAuthenticated());
		// With the player p1 from setUp the click connects, and native gets the ID, name and alias
		// separated by spaces.
		click(R.id.nc_gameservices_sign_in_button);
		assertEquals(View.GONE, shown(SIGN_IN));
		assertTrue(GameKit.isAuthenticated());
		assertEquals(Arrays.asList("setLocalPlayerIDAndDetails p1 Name Alias"), game());
	}

	@Test
	public void failedOrCancelledSignInTellsNativeNothing() {
		// With no player the client's connect fails, so the screen closes without a sign-in; the
		// second attempt is cancelled instead, and neither attempt logs anything.
		GoogleApiClient.signedInPlayer = null;
		signIn();
		assertEquals(View.GONE, shown(SIGN_IN));
		assertFalse(GameKit.isAuthenticated());
		GameKit.authenticateLocalPlayer();
		shadowOf(Looper.getMainLooper()).idle();
		click(R.id.nc_gameservices_sign_in_cancel_button);
		assertEquals(View.GONE, shown(SIGN_IN));
		assertEquals(Arrays.asList(), game());
	}

	@Test
	public void signedInPlayerOnPlatformOneAndAfterStopAndStart() {
		signIn();
		game();
		ObvilorGameActivity.platform = 1;
		// On platform 1 an already connected player is reported again, without the sign-in screen,
		// with the name THAT GUY.
		GameKit.authenticateLocalPlayer();
		assertEquals(Arrays.asList("setLocalPlayerIDAndDetails p1 THAT GUY Alias"), game());
		assertEquals(View.GONE, shown(SIGN_IN));
		// Stopping logs the player out; starting again reports Name, although platform is still 1.
		controller.stop();
		assertEquals(Arrays.asList("localPlayerLoggedout"), game());
		controller.start();
		assertEquals(Arrays.asList("setLocalPlayerIDAndDetails p1 Name Alias"), game());
	}

	@Test
	public void achievementsUnlockLoadAndOpen() {
		// Each achievement is logged as id;state, with 1 for the unlocked a and 0 for b.
		Games.Achievements.achievements = Arrays.asList(new Achievement("a"), new Achievement("b"));
		GameKit.unlockAchievement("a");
		GameKit.loadAchievements();
		assertEquals(Arrays.asList("sendAchievementsLoaded a;1 b;0"), game());
		GameKit.openAchievementsView();
		ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
		assertEquals(10003, started.requestCode);
		assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, started.intent.getAction());
	}

	@Test
	public void backPressClosesSignInSetupThenWaiting() {
		// All three screens start visible so each back press can be seen closing just one of them:
		// sign-in first, then setup, then waiting.
		for (int id : new int[] {SIGN_IN, SETUP, WAITING}) {
			controller.get().findViewById(id).setVisibility(View.VISIBLE);
		}
		controller.get().onBackPressed();
		assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(shown(SIGN_IN), shown(SETUP)));
		controller.get().onBackPressed();
		assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(shown(SETUP), shown(WAITING)));
		controller.get().onBackPressed();
		assertEquals(View.GONE, shown(WAITING));
		// Only closing the waiting screen tells native, as a cancelled matchmaking; with nothing
		// left to close, GameKit.onBackPressed gives false.
		assertEquals(Arrays.asList("matchmakingFailed Matchmaking cancelled waiting for players."), game());
		assertFalse(GameKit.onBackPressed());
	}

	@Test
	public void realTimeMatchReachesNativeAndService() {
		signIn();
		game();
		RealTimeMultiplayer service = Games.RealTimeMultiplayer;
		// Native hears player IDs (p1, p2), while the service gets participant IDs (pp1, pp2);
		// GameKit maps between them.
		Room room = new Room("room1", Arrays.asList(new Participant("pp1", new Player("p1", "Name", "Alias")),
				new Participant("pp2", new Player("p2", "Bob", "Bobby"))));
		GameKit.switchToScreen(WAITING);
		assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(shown(SETUP), shown(WAITING)));
		// matchFound carries the room ID and 0, and the three events reach native in the order
		// they happened.
		service.roomListener.onRoomConnected(Games.STATUS_OK, room);
		service.statusListener.onPeersConnected(room, Arrays.asList("pp2"));
		service.invitationListener.onInvitationReceived(new Invitation("inv1"));
		assertEquals(Arrays.asList("matchFound room1 0", "peerConnected room1 p2", "handleInvite inv1"), game());
		assertEquals(View.GONE, shown(WAITING));

		// p1 is the local player, so its send adds nothing after the two sends to pp2; reliable
		// and unreliable sends are logged separately.
		GameKit.sendDataToPlayerID("p2", new byte[] {1, 2}, true);
		GameKit.sendDataToPlayerID("p2", new byte[] {3}, false);
		GameKit.sendDataToPlayerID("p1", new byte[] {4}, true);
		assertEquals(Arrays.asList("reliable room1 pp2 [1, 2]", "unreliable room1 pp2 [3]"),
				service.sent.subList(service.sent.size() - 2, service.sent.size()));
		assertEquals("Bobby", GameKit.getDisplayNameForPlayerID("p2"));
		assertEquals("Unknown Player", GameKit.getDisplayNameForPlayerID("p9"));

		// The message bytes 10 and 11 reach native as lowercase hex, 0a0b.
		service.messageListener.onRealTimeMessageReceived(new RealTimeMessage("pp2", new byte[] {10, 11}));
		service.statusListener.onPeersDisconnected(room, Arrays.asList("pp2"));
		assertEquals(Arrays.asList("receivedDataFromPlayer room1 p2 0a0b", "peerDisconnected room1 p2"), game());
		GameKit.disconnectFromMatchmaking();
		assertEquals("room1", service.left.get(service.left.size() - 1));

		// Any status other than STATUS_OK fails matchmaking, and the message carries the status
		// number.
		service.roomListener.onRoomConnected(6, room);
		assertEquals(Arrays.asList("matchmakingFailed Room connection failed with status 6"), game());
	}
}
