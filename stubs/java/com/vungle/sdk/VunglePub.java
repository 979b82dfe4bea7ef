// Stand-in for Vungle's SDK, static API (not served): init loads a video, a video plays once, the next
// loads when the host reports the viewer closed it.
package com.vungle.sdk;

import android.content.Context;

public class VunglePub {
	private static boolean available, playing, paused;

	/**
	 * Ignores appId; a video is available at once.
	 */
	public static void init(Context context, String appId) {
		available = true;
	}

	/**
	 * A fixed string, not the SDK's version.
	 */
	public static String getVersionString() {
		return "stand-in";
	}

	public static boolean isVideoAvailable() {
		return available;
	}

	public static void displayAdvert() {
		if (available) {
			available = false;
			playing = true;
		}
	}

	public static void onPause() {
		paused = true;
	}

	public static void onResume() {
		paused = false;
	}

	// For the host: what the viewer sees, and the viewer closing the video.
	public static boolean isPlaying() {
		return playing;
	}

	public static boolean isPaused() {
		return paused;
	}

	public static void closeAdvert() {
		playing = false;
		available = true;
	}
}
