/*
 * Keeps the signed-in player in static fields, so any class can read it without holding the
 * activity. Authentication is judged by the ID alone, and setPlayer is package-private, so only
 * code in this package can change it.
 */
package com.obvilor.noodlenews;

/**
 * The local player signed in to the games service: set by ObvilorGameActivity while its games
 * client is connected, null otherwise.
 */
public class NoodleGameServices {

	private static String playerID = null;
	private static String playerAlias = null;

	static void setPlayer(String id, String alias) {
		playerID = id;
		playerAlias = alias;
	}

	public static boolean isAuthenticated() {
		return playerID != null;
	}

	public static String getPlayerID() {
		return playerID;
	}

	public static String getPlayerAlias() {
		return playerAlias;
	}
}
