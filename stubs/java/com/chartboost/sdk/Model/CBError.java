// Stand-in for the Chartboost SDK's error kinds (the SDK is not served).
package com.chartboost.sdk.Model;

public class CBError {
	/**
	 * Empty here; the Chartboost SDK's error enums have a constant for each error kind.
	 */
	public enum CBImpressionError {
	}

	public enum CBClickError {
	}
}
