// Stand-in for Google Play Games' achievements: the game's achievements are a list the host sets.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

public class Achievements {

	public static class LoadAchievementsResult {
		private final AchievementBuffer buffer;

		LoadAchievementsResult(AchievementBuffer buffer) {
			this.buffer = buffer;
		}

		public AchievementBuffer getAchievements() {
			return buffer;
		}
	}

	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	public List<Achievement> achievements = new ArrayList<Achievement>();

	/**
	 * Ignores client and forceReload and gives the host's list at once, where Play Games loads
	 * from its servers.
	 */
	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult(new AchievementBuffer(achievements)));
	}

	/**
	 * Ignores client; only the local list changes.
	 */
	public void unlock(GoogleApiClient client, String id) {
		for (Achievement achievement : achievements) {
			if (achievement.getAchievementId().equals(id)) {
				achievement.state = Achievement.STATE_UNLOCKED;
			}
		}
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}
}
