// Stand-in for Google Play Games' room update listener.
package com.google.android.gms.games.multiplayer.realtime;

/**
 * Only onRoomConnected here; Play Games has more.
 */
public interface RoomUpdateListener {
	void onRoomConnected(int statusCode, Room room);
}
