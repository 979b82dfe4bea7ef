/*
 * Carries one game-services event from the activity's listeners into GameKit's queue. The type is
 * fixed at construction, and the other fields are set only as the event needs them, so unset ones
 * stay null. ObvilorGameActivity puts the room ID in the match ID for MATCHFOUND and peer events,
 * adds each peer's player ID, and sets only the reason for MATCHMAKING_FAILED.
 */
package com.obvilor.lib.gamekit;

/**
 * A game-services event queued by GameKit.sendGamekitMessage until processMessages hands it to
 * native code. For INVITE the match ID holds the invitation's ID.
 */
public class GameKitMessage {

	private final GameKitMessageType type;
	private String playerID;
	private String playerName;
	private String playerAlias;
	private String matchID;
	private String reason;
	private String[] achievementList;

	public GameKitMessage(GameKitMessageType type) {
		this.type = type;
	}

	public GameKitMessageType getType() {
		return type;
	}

	public String getPlayerID() {
		return playerID;
	}

	public void setPlayerID(String playerID) {
		this.playerID = playerID;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getPlayerAlias() {
		return playerAlias;
	}

	public void setPlayerAlias(String playerAlias) {
		this.playerAlias = playerAlias;
	}

	public String getMatchID() {
		return matchID;
	}

	public void setMatchID(String matchID) {
		this.matchID = matchID;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String[] getAchievementList() {
		return achievementList;
	}

	public void setAchievementList(String[] achievementList) {
		this.achievementList = achievementList;
	}
}
