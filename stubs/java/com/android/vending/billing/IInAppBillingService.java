package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the Google Play billing service (in-app billing API 3). Stub is the binder the host
 * registers: an in-memory store that answers unpaid; only a test's addPurchase gives it a purchase.
 */
public interface IInAppBillingService extends IInterface {
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	class Stub extends Binder implements IInAppBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
		private final Context context;
		// The owned purchases: sku, token, data, signature
		private final ArrayList<String[]> owned = new ArrayList<String[]>();

		public Stub(Context context) {
			this.context = context;
			attachInterface(this, DESCRIPTOR);
		}

		public static IInAppBillingService asInterface(IBinder binder) {
			return (IInAppBillingService) binder.queryLocalInterface(DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}

		/** Records an owned purchase (its JSON data and signature), as the store would after a payment. */
		public synchronized void addPurchase(String data, String signature) throws JSONException {
			JSONObject o = new JSONObject(data);
			owned.add(new String[] {o.getString("productId"), o.optString("purchaseToken"), data, signature});
		}

		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
		}

		/** This store has no listings, so it returns none. */
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
			Bundle reply = reply(0);
			reply.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
			return reply;
		}

		/** The purchase screen; nothing is paid there, so it comes back cancelled. */
		public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
				String developerPayload) {
			if (find(sku, 0) != null) {
				return reply(7); // already owned
			}
			// The developer payload is dropped and this screen records nothing, so only
			// addPurchase adds a purchase; the store adds one after checkout and returns the
			// payload in its data.
			Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
			Bundle reply = reply(0);
			reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, 0));
			return reply;
		}

		public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
				String continuationToken) {
			// The type and continuation token are ignored and no token is returned, so every owned
			// purchase comes in one reply, where the store pages long lists.
			ArrayList<String> skus = new ArrayList<String>(), data = new ArrayList<String>(),
					signatures = new ArrayList<String>();
			for (String[] p : owned) {
				skus.add(p[0]);
				data.add(p[2]);
				signatures.add(p[3]);
			}
			Bundle reply = reply(0);
			reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
			reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return reply;
		}

		public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			String[] p = find(purchaseToken, 1);
			return p != null && owned.remove(p) ? 0 : 8; // 8: not owned
		}

		private String[] find(String value, int field) {
			for (String[] p : owned) {
				if (p[field].equals(value)) {
					return p;
				}
			}
			return null;
		}

		private static Bundle reply(int code) {
			Bundle reply = new Bundle();
			reply.putInt("RESPONSE_CODE", code);
			return reply;
		}
	}
}
