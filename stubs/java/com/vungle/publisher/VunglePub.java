// Stand-in for Vungle's publisher SDK (not served): init loads an ad, a playable ad plays once, the
// listeners hear each step; the host reports how much of the video the viewer watched.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {
	private static final VunglePub instance = new VunglePub();
	private final AdConfig globalConfig = new AdConfig();
	private EventListener[] listeners = {};
	private boolean playable, playing;

	public static VunglePub getInstance() {
		return instance;
	}

	/**
	 * Ignores context and appId and loads an ad at once, where the SDK fetches one.
	 */
	public void init(Context context, String appId) {
		setPlayable(true);
	}

	public void setEventListeners(EventListener... listeners) {
		this.listeners = listeners;
	}

	public AdConfig getGlobalAdConfig() {
		return globalConfig;
	}

	public boolean isAdPlayable() {
		return playable;
	}

	/**
	 * The global config is never read, so orientation changes nothing.
	 */
	public void playAd() {
		if (!playable) {
			for (EventListener l : listeners) l.onAdUnavailable("no ad loaded");
			return;
		}
		setPlayable(false);
		playing = true;
		for (EventListener l : listeners) l.onAdStart();
	}

	// Nothing plays on its own here, so there is nothing to pause.
	public void onPause() {
	}

	public void onResume() {
	}

	/** For the host: the viewer leaves the ad after watching watchedMillis of it; the next ad loads. */
	public void endAd(int watchedMillis, int videoDurationMillis) {
		if (!playing) return;
		playing = false;
		boolean completed = watchedMillis >= videoDurationMillis;
		for (EventListener l : listeners) {
			l.onVideoView(completed, watchedMillis, videoDurationMillis);
			l.onAdEnd(completed);
		}
		setPlayable(true);
	}

	private void setPlayable(boolean playable) {
		this.playable = playable;
		for (EventListener l : listeners) l.onAdPlayableChanged(playable);
	}
}
