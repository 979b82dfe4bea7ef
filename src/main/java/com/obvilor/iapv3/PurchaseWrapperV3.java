package com.obvilor.iapv3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.obvilor.iap.NoodlePurchaseState;
import com.obvilor.iap.RandomByteProvider;

import java.util.ArrayList;
import java.util.List;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.model.Transaction;

/**
 * Static bridge between native game code and Google Play in-app billing. All state is static, so
 * there is one helper and one activity at a time. Results reach native code only through
 * handleMessage, as a NoodlePurchaseState ordinal.
 */
public class PurchaseWrapperV3 {
	private static String TAG = "PurchaseWrapperV3";

	// The helper object
	private static IabHelper mHelper;
	private static final int RC_REQUEST = 80085;
	private static final String PREF_KEY = "noodle_has_purchased";

	/* The public key is not stored as a literal string; it is rebuilt at
	 * runtime by XOR-ing the bytes from RandomByteProvider with another
	 * byte sequence, so it can't simply be replaced in the binary.
	 */

	// Inventory
	private static Inventory inventory = null;

	// Set when a restore is requested before the inventory has loaded
	private static boolean callNativeWithInventory = false;

	private static Activity ctx = null;
	public static void init (Activity ctx_) {
		ctx = ctx_;
		byte[] SOME_RANDOM_BYTES = RandomByteProvider.getRandomBytes();
		byte[] SOME_OTHER_BYTES = "XOR_KEY_PLACEHOLDER".getBytes();

		StringBuffer keyBuilder = new StringBuffer(SOME_RANDOM_BYTES.length);
		for (int i = 0; i < SOME_RANDOM_BYTES.length; i++) {
			// Key bytes repeat cyclically. Position i uses key byte i mod key length, so with a
			// 4-byte key, position 5 uses key byte 1.
			int someChar = SOME_OTHER_BYTES[i%SOME_OTHER_BYTES.length];
			// Bytes are sign-extended before the XOR, so each result only maps to the intended
			// character when it falls in 0..127.
			keyBuilder.append( (char)( SOME_RANDOM_BYTES[i] ^ someChar) );
		}
		String base64EncodedPublicKey = keyBuilder.toString();

		Log.i(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(ctx, base64EncodedPublicKey);

		// debug logging off
		mHelper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.i(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.i(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.i(TAG, "Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null) return;

				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.i(TAG, "Setup successful. Querying inventory.");
				// Only this query fills the inventory. Until it succeeds, getItemPrice returns ""
				// and restores are deferred.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	/**
	 * Setting mHelper to null makes pending listeners return early. Must follow init and run at
	 * most once, since mHelper is dereferenced first.
	 */
	public static void onDestroy() {
		mHelper.dispose();
		mHelper = null;
	}

	/**
	 * Must be forwarded from the activity's onActivityResult, or RC_REQUEST purchase results never
	 * reach the purchase listener.
	 */
	public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");
		// Pass on the activity result to the helper for handling
		if (mHelper != null) {
			if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
				Log.i(TAG, "onActivityResult handled by IABUtil.");
			}
			else {
				Log.i(TAG, "onActivityResult NOT handled by IABUtil.");
			}
		}
	}


	/**
	 * Always returns true. The real outcome arrives later through handleMessage. No developer
	 * payload is sent.
	 */
	public static boolean buyItem (String sku) {
			String payload = null;

		mHelper.launchPurchaseFlow(
			ctx,
			sku, RC_REQUEST,
			new SkuSaveOnIabPurchaseFinishedListener(sku),  payload);

		return true;

	}

	/**
	 * Keeps the requested sku because on failure the purchase may be null, so a cancellation is
	 * reported under the sku that was asked for.
	 */
	static class SkuSaveOnIabPurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

		private String sku = null;
		public SkuSaveOnIabPurchaseFinishedListener (String sku_) {
			sku = sku_;
		}
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.i(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null) return;

			if (result.isFailure()) {
				Log.i(TAG, "Error purchasing: " + result);
				// Every failure, not just a user cancel, is reported to native code as CANCELLED.
				handleMessage(sku, NoodlePurchaseState.CANCELLED.ordinal());
				return;
			}

			Log.d(TAG, "Purchase successful. " + purchase.getSku());
			// The flag is stored before native code is told, so hasEverPurchased sees it even if
			// the inventory never loads.
			savePurchaseFlag();
			if (inventory != null) {
				// Keeps the cached inventory current so consumeTransaction finds the purchase
				// without a new query.
				inventory.addPurchase(purchase);
			}
			handleMessage(purchase.getSku(), NoodlePurchaseState.SUCCESS.ordinal());
		}
	};


	private static void savePurchaseFlag() {
		SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean(PREF_KEY, true);
		ed.commit();
	}

	public static void finishTransaction (String sku) {

	}

	/**
	 * Returns "" both before the inventory loads and for an unknown sku, so callers cannot tell
	 * the two apart.
	 */
	public static String getItemPrice (String itemID) {
		if (inventory == null) {
			return "";
		}

		SkuDetails sku = inventory.getSkuDetails(itemID);

		if (sku != null) {
			return sku.getPrice();
		}
		return "";
	}

	public static void handleAllMessages() {
	}

	/**
	 * Listener that's called when we finish querying the items and subscriptions we
	 * own
	 */
	private static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			Log.i(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) return;

			// Is it a failure?
			if (result.isFailure()) {
				Log.i(TAG, "Failed to query inventory: " + result);
			return;
			}

			Log.i(TAG, "Query inventory was successful.");
			inventory = inv;

			// Replays a restore requested before the inventory arrived. The flag is cleared so one
			// request gives one replay.
			if (callNativeWithInventory) {
				processInventory();
				callNativeWithInventory = false;
			}
		}
	};



	/**
	 * Only purchases in the cached inventory can be consumed. The consume call is run on the UI
	 * thread.
	 */
	public static void consumeTransaction (String sku) {
		if (inventory == null) {
			Log.e(TAG, "Tried to consume when no inventory.");
			return;
		}

		final Purchase purchase = inventory.getPurchase(sku);
		if (purchase != null) {
			ctx.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
			});
		} else {
			Log.e(TAG, "Tried to consume purchase that wasn't in inventory:" + sku);
		}
	}

	public static boolean isBillingSupported () {
		return true;
	}
	public static void	restoreCompletedTransactions(){
		Log.i(TAG, "Restore...");
		if (inventory == null) {
			callNativeWithInventory = true;
		} else {
			processInventory();
		}
	}

	/**
	 * Reports every owned purchase as SUCCESS and rewrites the purchase flag once per purchase.
	 * With no purchases, nothing is sent.
	 */
	private static void processInventory() {
		if (inventory != null) {
			// in case additional purchases happen, make a copy before iterating.
			List<Purchase> copy = new ArrayList<Purchase>();
			copy.addAll(inventory.getAllPurchases());
			for (Purchase purchase : copy) {
				savePurchaseFlag();
				handleMessage(purchase.getSku(), NoodlePurchaseState.SUCCESS.ordinal());
			}
		}
	}
	// Called when consumption is complete
	private static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null) return;

			// We know this product is consumable, so no need to check
			if (result.isSuccess()) {
				Log.i(TAG, "Consumption successful. Provisioning.");
				// Removed from the cache so later restores and consumes no longer see it. A failed
				// consume is only logged, never sent to native code.
				inventory.erasePurchase(purchase.getSku());
			}
			else {
				Log.i(TAG, "Error while consuming: " + result);
			}

			Log.i(TAG, "End consumption flow.");
		}
	};

	private static native void handleMessage (String tranId, int nativeState);

	public static boolean hasPendingPurchase () {

		return false;
	}
	public static boolean hasPurchased (String PurchaseKey) {

		return false;
	}

	/**
	 * Checks three sources in order: cached inventory, the preference flag, then BillingController
	 * transactions. Any one is enough.
	 */
	public static boolean hasEverPurchased (){
		Log.i(TAG, "Has ever purchased?");
		if (inventory != null) {
			if (inventory.getAllOwnedSkus().size() > 0) {
				Log.i(TAG, "Had something in inventory");
				return true;
			}
		}
		// check shared prefs so they don't lose their flag
		SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
		if (prefs.getBoolean(PREF_KEY, false)) {
			Log.i(TAG, "found the new flag in prefs");
			return true;
		}

		// Only PURCHASED transactions count. Every other state is skipped.
		List<Transaction> trans = BillingController.getTransactions(ctx);
		for (Transaction tran : trans) {
			switch (tran.purchaseState) {
				case PURCHASED: {
					Log.i(TAG, "Yup, billing controller got it");
					return true;
				}
				default:
					break;
			}
		}
		Log.i(TAG, "Nope, never purchased");
		return false;
	}

}
