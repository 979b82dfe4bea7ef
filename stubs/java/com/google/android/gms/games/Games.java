// Stand-in for the Google Play Games service: its achievements and real-time multiplayer, kept in memory.
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

/**
 * One shared in-memory object each; nothing reaches Play Games.
 */
public final class Games {
	public static final int STATUS_OK = 0;
	public static final Achievements Achievements = new Achievements();
	public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
}
