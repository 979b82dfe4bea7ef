// Stand-in for Vungle's publisher SDK listener (the SDK is not served).
package com.vungle.publisher;

public interface EventListener {
	void onAdEnd(boolean wasSuccessfulView);
	void onAdStart();
	void onAdPlayableChanged(boolean isAdPlayable);
	void onAdUnavailable(String reason);
	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
