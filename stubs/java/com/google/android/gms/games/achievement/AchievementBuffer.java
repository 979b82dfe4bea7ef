// Stand-in for Google Play Games' achievement buffer: the achievements of one load.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.List;

public class AchievementBuffer {

	private final List<Achievement> achievements;

	AchievementBuffer(List<Achievement> achievements) {
		this.achievements = new ArrayList<Achievement>(achievements);
	}

	public int getCount() {
		return achievements.size();
	}

	public Achievement get(int i) {
		return achievements.get(i);
	}

	/** Frees the load's data; the buffer is empty after. */
	public void release() {
		achievements.clear();
	}
}
