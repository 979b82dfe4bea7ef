// Stand-in for Google Play Games' real-time multiplayer: keeps the listeners for the host to call and records sends and leaves.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RealTimeMultiplayer {

	public RoomUpdateListener roomListener;
	public RoomStatusUpdateListener statusListener;
	public RealTimeMessageReceivedListener messageListener;
	public OnInvitationReceivedListener invitationListener;

	/** Each send as "reliable|unreliable roomId participantId [data]". */
	public final List<String> sent = new ArrayList<String>();
	/** The ids of the rooms left. */
	public final List<String> left = new ArrayList<String>();

	public void registerListeners(GoogleApiClient client, RoomUpdateListener room, RoomStatusUpdateListener status,
			RealTimeMessageReceivedListener message, OnInvitationReceivedListener invitation) {
		roomListener = room;
		statusListener = status;
		messageListener = message;
		invitationListener = invitation;
	}

	/**
	 * Only records the send; nothing is delivered, unlike Play Games.
	 */
	public void sendReliableMessage(GoogleApiClient client, byte[] data, String roomId, String participantId) {
		sent.add("reliable " + roomId + " " + participantId + " " + Arrays.toString(data));
	}

	public void sendUnreliableMessage(GoogleApiClient client, byte[] data, String roomId, String participantId) {
		sent.add("unreliable " + roomId + " " + participantId + " " + Arrays.toString(data));
	}

	/**
	 * Records the id only; no listener hears of the leave.
	 */
	public void leave(GoogleApiClient client, String roomId) {
		left.add(roomId);
	}
}
