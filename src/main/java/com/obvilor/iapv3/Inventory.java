/*
 * Holds what queryInventory found. Purchases are keyed by sku, so adding a second purchase of a
 * sku replaces the first. Listings sit in the package-visible details map, which IabHelper fills
 * directly. The list getters return new lists, so changing those lists leaves the maps untouched.
 */
package com.obvilor.iapv3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The verified purchases the user owns and the listings of their skus, by sku. */
public class Inventory {
	final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return details.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	public void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public void erasePurchase(String sku) {
		purchases.remove(sku);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(purchases.values());
	}

	public List<String> getAllOwnedSkus() {
		return new ArrayList<String>(purchases.keySet());
	}
}
