// Stand-in for Vungle's publisher SDK orientations (the SDK is not served).
package com.vungle.publisher;

public enum Orientation {
	autoRotate, matchVideo
}
