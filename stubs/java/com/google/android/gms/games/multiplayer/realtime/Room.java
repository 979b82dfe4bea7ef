// Stand-in for a Google Play Games real-time room: its id and participants.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.List;

/**
 * Built from a list here, while Play Games declares Room as an interface.
 */
public class Room {

	private final String roomId;
	private final List<Participant> participants;

	public Room(String roomId, List<Participant> participants) {
		this.roomId = roomId;
		this.participants = participants;
	}

	public String getRoomId() {
		return roomId;
	}

	public Participant getParticipant(String participantId) {
		for (Participant p : participants) {
			if (p.getParticipantId().equals(participantId)) {
				return p;
			}
		}
		return null;
	}

	public String getParticipantId(String playerId) {
		for (Participant p : participants) {
			if (p.getPlayer().getPlayerId().equals(playerId)) {
				return p.getParticipantId();
			}
		}
		return null;
	}
}
