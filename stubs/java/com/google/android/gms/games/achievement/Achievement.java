// Stand-in for a Google Play Games achievement: an id, locked until unlocked.
package com.google.android.gms.games.achievement;

public class Achievement {

	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;

	private final String achievementId;
	/**
	 * Every achievement starts revealed, and this stub has no hidden state, unlike Play Games.
	 */
	int state = STATE_REVEALED;

	public Achievement(String achievementId) {
		this.achievementId = achievementId;
	}

	public String getAchievementId() {
		return achievementId;
	}

	public int getState() {
		return state;
	}
}
