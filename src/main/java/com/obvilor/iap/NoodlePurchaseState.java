/*
 * SUCCESS is 0 and CANCELLED is 1, so reordering would change what native code receives.
 */
package com.obvilor.iap;

/** A purchase outcome; its ordinal is the state PurchaseWrapperV3 sends to native code. */
public enum NoodlePurchaseState {
	SUCCESS,
	CANCELLED
}
