/*
 * Connects Google Play Games sign-in, achievements and room messaging to the game's native code,
 * and shows or hides the game-services screens in the activity's layout. Play Games callbacks and
 * sign-in hooks wrap events in GameKitMessage objects and queue them. processMessages later drains
 * the queue and calls the matching native method, so most native callbacks run on whatever thread
 * calls processMessages. init must run before any other method, because nearly every method uses
 * appActivity and several post work to appHandler.
 */
package com.obvilor.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.obvilor.lib.gamekit.GameKitMessage;
import com.obvilor.lib.gamekit.GameKitMessageType;
import com.obvilor.noodlenews.NoodleGameServices;
import com.obvilor.noodlenews.ObvilorGameActivity;
import com.obvilor.ssg2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameKit {

	/**
	 * Created in init with an empty handleMessage and used only to post Runnables. The no-argument
	 * Handler binds to the Looper of the thread that calls init, so posted view changes run on
	 * that thread.
	 */
	public static Handler appHandler = null;

	public static Context appContext = null;
	public static ObvilorGameActivity appActivity = null;

	/**
	 * The screens that closeAllScreens hides and switchToScreen toggles. The sign-in screen is not
	 * in this list and is shown and hidden separately.
	 */
	private static final int[] SCREENS = {
		R.id.nc_gameservices_setup_screen,
		R.id.nc_gameservices_waiting_screen
	};

	/**
	 * Copy-on-write lets callbacks add messages while processMessages copies and iterates the
	 * list, with no extra locking.
	 */
	private static List<GameKitMessage> gamekitMessages = new CopyOnWriteArrayList<GameKitMessage>();

	public static void init(ObvilorGameActivity theActivity) {
		appActivity = theActivity;
		appContext = theActivity;

		appHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

			}
		};

		// The sign-in button only asks the activity to start sign-in. The cancel button only hides
		// the sign-in screen and starts nothing.
		appActivity.findViewById(R.id.nc_gameservices_sign_in_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appActivity.startGameKitSignin();
			}
		});
		appActivity.findViewById(R.id.nc_gameservices_sign_in_cancel_button).setOnClickListener	(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				appActivity.findViewById(R.id.nc_gameservices_sign_in_screen).setVisibility(View.GONE);
			}														
		});
	}

	public static void loadAchievements() {
		Log.w("GameKit", "loadAchievements");
		try {
			// The false argument is forceReload, so the load may return cached achievement data.
			// The callback's result becomes an ACHIEVEMENT_LIST message rather than a direct
			// native call.
			Games.Achievements.load(appActivity.getGamesClient(), false).setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {

				@Override
				public void onResult(Achievements.LoadAchievementsResult result) {
					AchievementBuffer buffer = result.getAchievements();
					// Each entry is the achievement ID, a semicolon, then "1" if unlocked or "0"
					// otherwise. For example, an unlocked achievement with ID "a1" becomes "a1;1".
					String [] achievementData = new String [buffer.getCount()];
					for (int i = 0 ; i < buffer.getCount(); i++) {
						Achievement achievement = buffer.get(i);
						String unlocked = "0";
						if (achievement.getState() == Achievement.STATE_UNLOCKED) {
							unlocked = "1";
						}

						achievementData[i] = achievement.getAchievementId() +";"+ unlocked;
					}						
					// Released only after every ID and state has been copied into plain strings,
					// because the Achievement objects are read from the buffer.
					buffer.release();
					GameKitMessage msg= new GameKitMessage(GameKitMessageType.ACHIEVEMENT_LIST);
					msg.setAchievementList(achievementData);
					sendGamekitMessage(msg);
				}

			});
		} catch (Exception e) {
			// Only exceptions thrown while starting the load land here, such as from
			// getGamesClient or load. The callback itself runs later, outside this try.
			Log.i("GameKit", "GameKit achievements could not be loaded.  Error connecting.");
		}

	}
	public static native void receivedDataFromPlayer(String matchID, String playerID, byte [] theData);
	public static native void matchmakingCancelled();
	public static native void matchmakingFailed(String reason);
	public static native void peerDisconnected(String matchID, String playerID);
	private static native void setLocalPlayerIDAndDetails(String playerID, String playerName, String playerAlias);
	private static native void matchFound (String matchID, int arraySize);
	private static native void peerConnected(String matchID, String playerID);
	private static native void localPlayerLoggedout();
	private static native void handleInvite(String inviteID);
	private static native void sendAchievementsLoaded(String[] achievementData);

	/**
	 * Only enqueues the message. Nothing reaches native code until the next processMessages call.
	 */
	public static void sendGamekitMessage(GameKitMessage newMessage) {
		gamekitMessages.add(newMessage);
	}

	public static void onSignInFailed() {
		Log.w("GameKit", "onSignInFailed");
		appActivity.findViewById(R.id.nc_gameservices_sign_in_screen).setVisibility(View.GONE);
	}
	public static void onSignInSucceeded() {
		Log.w("GameKit", "onSignInSucceeded");
		appActivity.findViewById(R.id.nc_gameservices_sign_in_screen).setVisibility(View.GONE);
	}

	/**
	 * Hides at most one screen, checking sign-in, then setup, then waiting. Returns true if one
	 * was hidden, so the caller can skip its default back handling. Closing the waiting screen
	 * also reports a waiting-room problem to the activity. On platform 1 nothing is checked and
	 * the result is false.
	 */
	public static boolean onBackPressed() {
		boolean consumed = false;
		Log.i("GameKit", "GameKit onBackPressed");
		if (ObvilorGameActivity.getPlatform() != 1) { // android
			if (appActivity.findViewById (R.id.nc_gameservices_sign_in_screen).getVisibility() == View.VISIBLE) {
				Log.i("GameKit", "GameKit sign_in_screen visible");
				appActivity.findViewById (R.id.nc_gameservices_sign_in_screen).setVisibility(View.GONE);
				consumed = true;
			} else if (appActivity.findViewById (R.id.nc_gameservices_setup_screen).getVisibility() == View.VISIBLE) {
				Log.i("GameKit", "GameKit setup_in_screen visible");
				appActivity.findViewById (R.id.nc_gameservices_setup_screen).setVisibility(View.GONE);
				consumed = true;
			} else if (appActivity.findViewById (R.id.nc_gameservices_waiting_screen).getVisibility() == View.VISIBLE) {
				Log.i("GameKit", "GameKit waiting_screen visible");
				appActivity.findViewById (R.id.nc_gameservices_waiting_screen).setVisibility(View.GONE);				
				appActivity.handleWaitingRoomProblem("Matchmaking cancelled waiting for players.");	    
				consumed = true;
			}else {
				Log.i("GameKit", "No gamekit views for back pressed");
			}
		}
		return consumed;
	}

	public static boolean isAuthenticated() {
		return appActivity.isGameKitSignedIn();
	}

	public static void localPlayerSignedIn(String playerID, String playerName, String playerAlias) {
		GameKitMessage msg = new GameKitMessage(GameKitMessageType.LOCAL_AUTHENTICATION);
		msg.setPlayerID(playerID);
		msg.setPlayerAlias(playerAlias);
		msg.setPlayerName(playerName);
		sendGamekitMessage(msg);
	}

	public static void localPlayerSignedOut() {
		GameKitMessage msg = new GameKitMessage(GameKitMessageType.LOCAL_UNAUTHENTICATION);
		sendGamekitMessage(msg);
	}

	public static void openAchievementsView() {
		appActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(appActivity.getGamesClient()), 10003);
	}

	public static void unlockAchievement(String achievementID) {
		Log.d("GameKit", "unlockAchievement: "+ achievementID);
		Games.Achievements.unlock(appActivity.getGamesClient(), achievementID);
	}

	/**
	 * The flag is set for every platform value. On platform 1, native code is told about the
	 * player right away, with a fixed name string, but only if NoodleGameServices is already
	 * authenticated. On platform 0 this only shows the sign-in screen, and sign-in starts when the
	 * user taps its button.
	 */
	public static void authenticateLocalPlayer() {
		Log.v("GameKit", "authenticateLocalPlayer");

		appActivity.hasInitiatedLocalGameKitSignin = true;
		//Its either android or amazon
		if (ObvilorGameActivity.getPlatform() == 1) {
			if (NoodleGameServices.isAuthenticated()) {
				setLocalPlayerIDAndDetails(NoodleGameServices.getPlayerID(), "THAT GUY", NoodleGameServices.getPlayerAlias());
			}
		}else if (ObvilorGameActivity.getPlatform() == 0){// Android
			Log.v("GameKit", "authenticateLocalPlayer google");
			appHandler.post(new Runnable() {
				@Override
				public void run() {
					if (appActivity != null) {
						appActivity.findViewById(R.id.nc_gameservices_sign_in_screen).setVisibility(View.VISIBLE);
					}
				}
			});
			Log.v("GameKit", "authenticateLocalPlayer google finished");
		}
	}

	public static void disconnectFromMatchmaking() {
		appActivity.disconnectFromRoom();
	}	

	public static void openMatchmaking() {
		Log.v("GameKit", "openMatchmaking");
	}	

	/**
	 * Always returns 0, whether the data was sent, ignored or failed. Data addressed to the local
	 * player's own ID is dropped. The reliable flag picks which activity send method is used.
	 */
	public static int sendDataToPlayerID(String playerID, byte[] data, boolean reliable) {

		try {
			if (playerID.equals(NoodleGameServices.getPlayerID())) {
				Log.v("GameKit.java", "trying to send data to local ID.  Ignoring.");
			}else if (reliable) {
				appActivity.sendReliableDataToPlayerID(data, playerID);
			}else {
				appActivity.sendUnReliableDataToPlayerID(data,playerID);
			}

		}catch(Exception e) {
			Log.d("GameKit.java", "sendDataToPlayerID " + playerID + " exception " + e.getStackTrace());
		}
		return 0;
	}

	public static String getCurrentPlayerID() {
		return "";
	}

	/**
	 * Maps the player ID to a room participant first. If there is no participant, the result is
	 * "Unknown Player".
	 */
	public static String getDisplayNameForPlayerID(String playerID) {
		String participantID = appActivity.getParticipantIDFromPlayerID(playerID);
		String playerName = "Unknown Player";
		if (participantID != null) 
			playerName = appActivity.getDisplayNameForParticipantID(participantID);
		return playerName;
	}

	/**
	 * Works on a snapshot, then removes exactly the snapshot's messages. Messages added during
	 * dispatch therefore stay queued for the next call. Types not matched below are dropped
	 * without any native call.
	 */
	public static void processMessages() {
		if (!gamekitMessages.isEmpty()) {	
			List<GameKitMessage> messages = new ArrayList<GameKitMessage>(gamekitMessages);
			for (GameKitMessage gamekitMessage : messages) {

				if (gamekitMessage.getType() == GameKitMessageType.LOCAL_AUTHENTICATION) {
					Log.v("GameKit.java", "processMessages LOCAL_AUTHENTICATION found message for player ID: " + gamekitMessage.getPlayerID());
					setLocalPlayerIDAndDetails(gamekitMessage.getPlayerID(), gamekitMessage.getPlayerName(), gamekitMessage.getPlayerAlias());
				} else if (gamekitMessage.getType() == GameKitMessageType.LOCAL_UNAUTHENTICATION) {
					Log.v("GameKit.java", "processMessages LOCAL_UNAUTHENTICATION found message");
					localPlayerLoggedout();
				} else if (gamekitMessage.getType() == GameKitMessageType.INVITE) {
					Log.v("GameKit.java", "processMessages INVITE found invite message for match ID: " + gamekitMessage.getMatchID());
					handleInvite(gamekitMessage.getMatchID());
				} else if (gamekitMessage.getType() == GameKitMessageType.PLAYER_CONNECTED) {
					Log.v("GameKit.java", "processMessages PLAYER_CONNECTED found match found message for match ID: " + gamekitMessage.getMatchID());
					peerConnected(gamekitMessage.getMatchID(), gamekitMessage.getPlayerID());
				} else if (gamekitMessage.getType() == GameKitMessageType.PLAYER_DISCONNECTED) {
					Log.v("GameKit.java", "processMessages PLAYER_DISCONNECTED found match found message for match ID: " + gamekitMessage.getMatchID());
					peerDisconnected(gamekitMessage.getMatchID(), gamekitMessage.getPlayerID());
				} else if (gamekitMessage.getType() == GameKitMessageType.MATCHMAKING_FAILED) {
					// The three matchmaking outcomes hide the setup and waiting screens before
					// native code is told. The hiding is posted, so it may happen after the native
					// call.
					closeAllScreens();
					Log.v("GameKit.java", "processMessages MATCHMAKING_FAILED");
					matchmakingFailed(gamekitMessage.getReason());
				} else if (gamekitMessage.getType() == GameKitMessageType.MATCHMAKING_CANCELLED) {
					closeAllScreens();
					Log.v("GameKit.java", "processMessages matchmaking cancelled");
					matchmakingCancelled();
				} else if (gamekitMessage.getType() == GameKitMessageType.MATCHFOUND) {
					closeAllScreens();			
					Log.v("GameKit.java", "processMessages MATCHFOUND found match found message for match ID: " + gamekitMessage.getMatchID());
					// The second argument is always 0 here.
					matchFound(gamekitMessage.getMatchID(), 0);
				} else if (gamekitMessage.getType() == GameKitMessageType.ACHIEVEMENT_LIST) {
					Log.v("GameKit.java", "processMessages ACHIEVEMENT_LIST message");
					sendAchievementsLoaded(gamekitMessage.getAchievementList());
				}
			}
			gamekitMessages.removeAll(messages);
		}
	}

	/**
	 * Posts the work to appHandler, so it can be called from threads other than the one that owns
	 * the views, for example from processMessages.
	 */
	public static void closeAllScreens() {
	appHandler.post(new Runnable() {			
		@Override
		public void run() {
			if (appActivity != null) {
				for (int vID : SCREENS) {
					appActivity.findViewById (vID).setVisibility(View.GONE);
				}
			}
		}
	});
	}

	/**
	 * Shows only targetID and hides the other listed screen. An ID not in SCREENS hides both. The
	 * views are changed directly, so call this on the thread that owns them.
	 */
	public static void switchToScreen(int targetID) {
		for (int vID : SCREENS) {
			appActivity.findViewById (vID).setVisibility(targetID == vID ? View.VISIBLE : View.GONE);
		}
	}

}
