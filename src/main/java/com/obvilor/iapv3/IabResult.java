/*
 * Carries one billing outcome from IabHelper to its listeners. Success means exactly response 0,
 * so USER_CANCELED and all the helper's negative codes count as failures.
 */
package com.obvilor.iapv3;

/** The outcome of a billing operation: a billing service response code (0 is success) and a message. */
public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
