// Stand-in for the Google Play services client: connects when the host has set a signed-in player, fails otherwise.
package com.google.android.gms.common.api;

import android.os.Bundle;

import com.google.android.gms.games.Player;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onDisconnected();
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed();
	}

	/** The device's signed-in account, set by the host; null when there is none. */
	public static Player signedInPlayer = null;

	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private Player player = null;

	public GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public void connect() {
		if (player != null) {
			return;
		}
		player = signedInPlayer;
		if (player == null) {
			failedListener.onConnectionFailed();
		} else {
			// The callback runs inside connect here; Play services connects asynchronously and
			// calls back later.
			callbacks.onConnected(null);
		}
	}

	public void disconnect() {
		if (player != null) {
			player = null;
			callbacks.onDisconnected();
		}
	}

	public boolean isConnected() {
		return player != null;
	}

	public Player getCurrentPlayer() {
		return player;
	}
}
