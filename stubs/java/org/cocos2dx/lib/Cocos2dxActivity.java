package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine is not in this project): its content is
 * a FrameLayout, the game's view, and getHandler() gives the handler of the main thread.
 */
public class Cocos2dxActivity extends Activity {
	private static Handler sHandler;
	protected FrameLayout mFrameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sHandler = new Handler();
		// No GL view or renderer is added, unlike Cocos2d-x.
		mFrameLayout = new FrameLayout(this);
		setContentView(mFrameLayout);
	}

	public static Handler getHandler() {
		return sHandler;
	}
}
