// Stand-in for Vungle's publisher SDK ad settings (the SDK is not served).
package com.vungle.publisher;

public class AdConfig {
	private Orientation orientation;

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}

	public Orientation getOrientation() {
		return orientation;
	}
}
