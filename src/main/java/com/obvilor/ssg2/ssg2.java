/*
 * Adds nothing to ObvilorGameActivity but the static initializer, which runs when the class loads,
 * before any onCreate.
 */
package com.obvilor.ssg2;

import com.obvilor.noodlenews.ObvilorGameActivity;

/**
 * The launcher activity. Loads the game's native library before the engine starts.
 */
public class ssg2 extends ObvilorGameActivity {

	static {
		System.loadLibrary("game");
	}
}
