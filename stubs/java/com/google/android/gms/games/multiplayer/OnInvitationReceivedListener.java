// Stand-in for Google Play Games' invitation listener.
package com.google.android.gms.games.multiplayer;

/**
 * Play Games' listener also has onInvitationRemoved; this one does not.
 */
public interface OnInvitationReceivedListener {
	void onInvitationReceived(Invitation invitation);
}
