/*
 * Parses a listing's JSON: a missing productId throws JSONException, price is optional, and
 * IabHelper keys the listing by the package-visible sku.
 */
package com.obvilor.iapv3;

import org.json.JSONException;
import org.json.JSONObject;

/** A product's listing from the billing service: its sku and formatted price. */
public class SkuDetails {
	final String sku;
	private final String price;

	public SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		sku = o.getString("productId");
		price = o.optString("price");
	}

	public String getPrice() {
		return price;
	}
}
