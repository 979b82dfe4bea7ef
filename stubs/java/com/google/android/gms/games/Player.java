// Stand-in for a Google Play Games player: id, name and the display name shown to others.
package com.google.android.gms.games;

public class Player {

	private final String playerId, name, displayName;

	public Player(String playerId, String name, String displayName) {
		this.playerId = playerId;
		this.name = name;
		this.displayName = displayName;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}
}
