/*
 * Only a native declaration; the body comes from the library that ssg2 loads.
 */
package com.obvilor.ssg2;

/**
 * Tells the game's native code that the GCM registration changed.
 */
public class GCM {
	public static native void registrationIdChanged();
}
