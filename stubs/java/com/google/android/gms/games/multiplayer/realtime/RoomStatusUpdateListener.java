// Stand-in for Google Play Games' room status listener: peers joining and leaving.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * Play Games' listener has more callbacks; only these two here.
 */
public interface RoomStatusUpdateListener {
	void onPeersConnected(Room room, List<String> participantIds);
	void onPeersDisconnected(Room room, List<String> participantIds);
}
