/*
 * Kinds of event a GameKitMessage carries; ObvilorGameActivity creates INVITE, both peer types,
 * MATCHMAKING_FAILED and MATCHFOUND.
 */
package com.obvilor.lib.gamekit;

/**
 * What a queued GameKitMessage tells native code when GameKit.processMessages runs.
 */
public enum GameKitMessageType {
	LOCAL_AUTHENTICATION,
	LOCAL_UNAUTHENTICATION,
	INVITE,
	PLAYER_CONNECTED,
	PLAYER_DISCONNECTED,
	MATCHMAKING_FAILED,
	MATCHMAKING_CANCELLED,
	MATCHFOUND,
	ACHIEVEMENT_LIST
}
