// Stand-in for a participant of a Google Play Games room: its id in the room and its player.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

public class Participant {

	private final String participantId;
	private final Player player;

	public Participant(String participantId, Player player) {
		this.participantId = participantId;
		this.player = player;
	}

	public String getParticipantId() {
		return participantId;
	}

	public String getDisplayName() {
		// Read from the player, so a null player throws here.
		return player.getDisplayName();
	}

	public Player getPlayer() {
		return player;
	}
}
