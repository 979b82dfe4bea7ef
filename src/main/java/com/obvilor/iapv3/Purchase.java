/*
 * Parses the purchase JSON once, in the constructor: a missing productId throws JSONException,
 * while purchaseToken is optional. The raw JSON is kept only for toString.
 */
package com.obvilor.iapv3;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase as the billing service reports it (its JSON purchase data). */
public class Purchase {
	private final String json, sku, token;

	public Purchase(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		this.json = json;
		sku = o.getString("productId");
		token = o.optString("purchaseToken");
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "Purchase: " + json;
	}
}
