/*
 * Supplies the byte array that getRandomBytes returns, building a new array on each call, so
 * callers never share one.
 */
package com.obvilor.iap;

/**
 * The obfuscated bytes of the store's public key, which PurchaseWrapperV3.init XORs back into the
 * key. The real bytes are not in this project: there are none, so the key is empty and no purchase
 * signature verifies.
 */
public class RandomByteProvider {
	public static byte[] getRandomBytes() {
		return new byte[0];
	}
}
