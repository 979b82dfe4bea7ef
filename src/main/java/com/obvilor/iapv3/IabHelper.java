/*
 * Wraps the billing service's binder calls in asynchronous operations. startSetup binds, and
 * stores the service only once isBillingSupported answers OK. queryInventoryAsync and consumeAsync
 * then run their binder calls on a new thread and post the listener call to the main looper.
 * launchPurchaseFlow opens the store's screen and remembers its request code and listener until
 * handleActivityResult gets the matching result. Every path reads the service field first and
 * reports NOT_SET_UP when it is null, so calls made before setup succeeds, or after dispose, fail
 * through their listener rather than throwing.
 */
package com.obvilor.iapv3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * PurchaseWrapperV3's link to the Google Play billing service (in-app billing API 3): binds to it,
 * loads the inventory, runs the purchase flow and consumes purchases. A purchase counts only if its
 * data verifies against the store's public key. Listeners are called on the main thread.
 */
public class IabHelper {
	private static final String TAG = "IabHelper";
	private static final int API = 3;
	private static final String INAPP = "inapp";
	// Response codes of the billing service, then this helper's own (negative) ones
	static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3;
	/**
	 * Kept negative so they stay apart from the service's own codes, which pass through unchanged
	 * into IabResult.
	 */
	static final int REMOTE_EXCEPTION = -1, BAD_RESPONSE = -2, VERIFY_FAILED = -3, SEND_FAILED = -4,
			NOT_SET_UP = -5, UNKNOWN_RESULT = -6;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Context context;
	private final String publicKey;
	/**
	 * Background work posts its listener calls here, so listeners always run on the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean debug = false;
	/**
	 * Non-null from startSetup until dispose; onServiceConnected checks it so a connection
	 * arriving after dispose reports nothing.
	 */
	private ServiceConnection connection;
	// Set once setup succeeded, cleared by dispose
	private volatile IInAppBillingService service;
	/**
	 * Request code and listener of the purchase flow in progress; handleActivityResult matches on
	 * the code and clears the listener, so each flow reports once.
	 */
	private int purchaseRequest;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		context = ctx;
		publicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debug = enable;
	}

	/** Binds to the billing service; the listener learns whether one answered and sells in-app items. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// The callbacks read the connection field rather than themselves, so once dispose has
		// nulled it a late connection is ignored.
		connection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				if (connection == null) return; // disposed meanwhile
				listener.onIabSetupFinished(connect(binder));
			}

			public void onServiceDisconnected(ComponentName name) {
				// Later queries, purchases and consumes then report NOT_SET_UP until
				// onServiceConnected runs again.
				service = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// When bindService returns false no callback will ever come, so the listener is told here,
		// synchronously, on the caller's thread.
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	private IabResult connect(IBinder binder) {
		if (binder == null) {
			return new IabResult(BILLING_UNAVAILABLE, "No billing service answered.");
		}
		// Any code other than OK goes to the listener unchanged, e.g. 3 arrives as
		// BILLING_UNAVAILABLE, and the service field stays null.
		IInAppBillingService s = IInAppBillingService.Stub.asInterface(binder);
		try {
			int response = s.isBillingSupported(API, context.getPackageName(), INAPP);
			if (response != OK) {
				return new IabResult(response, "In-app billing v3 not supported.");
			}
		} catch (RemoteException e) {
			return new IabResult(REMOTE_EXCEPTION, "Remote exception while setting up in-app billing.");
		}
		service = s;
		if (debug) Log.d(TAG, "Billing service bound.");
		return new IabResult(OK, "Setup successful.");
	}

	/** Loads the owned purchases that verify, and their listings, off the main thread. */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new Thread(new Runnable() {
			public void run() {
				// The worker thread fills inv, and the listener reads it only after the post, so
				// the two threads never use it at once.
				final Inventory inv = new Inventory();
				final IabResult result = queryInventory(inv);
				mainHandler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(result, inv);
					}
				});
			}
		}).start();
	}

	private IabResult queryInventory(Inventory inv) {
		// The volatile field is read once, so a dispose on another thread cannot null it between
		// the check and the calls.
		IInAppBillingService s = service;
		if (s == null) {
			return new IabResult(NOT_SET_UP, "IAB helper is not set up.");
		}
		String pkg = context.getPackageName(), token = null;
		try {
			// getPurchases returns owned items a page at a time, starting with a null token; each
			// reply's continuation token asks for the next page, and the loop ends when none comes
			// back.
			do {
				Bundle owned = s.getPurchases(API, pkg, INAPP, token);
				int response = responseCode(owned);
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// Data and signatures are paired by index, so a reply with uneven lists is
				// rejected whole. A failing service code is passed on; an OK reply with missing or
				// uneven lists becomes BAD_RESPONSE.
				if (response != OK || data == null || signatures == null || data.size() != signatures.size()) {
					return new IabResult(response == OK ? BAD_RESPONSE : response, "Error querying owned items.");
				}
				for (int i = 0; i < data.size(); i++) {
					// Purchases that don't verify are logged and left out, so the inventory owns
					// only verified ones; a sku seen twice keeps the later purchase, since
					// Inventory keys by sku.
					if (verify(data.get(i), signatures.get(i))) {
						inv.addPurchase(new Purchase(data.get(i)));
					} else {
						Log.w(TAG, "Purchase does not verify, refused: " + data.get(i));
					}
				}
				token = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (!TextUtils.isEmpty(token));

			// Listings are requested only for owned skus; with nothing owned the call is skipped,
			// so the inventory then has no prices at all.
			if (!inv.getAllOwnedSkus().isEmpty()) {
				Bundle asked = new Bundle();
				asked.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(inv.getAllOwnedSkus()));
				Bundle listed = s.getSkuDetails(API, pkg, INAPP, asked);
				int response = responseCode(listed);
				ArrayList<String> details = listed.getStringArrayList("DETAILS_LIST");
				if (response != OK || details == null) {
					return new IabResult(response == OK ? BAD_RESPONSE : response, "Error querying item details.");
				}
				// One malformed listing fails the whole query with BAD_RESPONSE through the
				// JSONException catch, yet the purchases already added stay in inv for the
				// listener.
				for (String json : details) {
					SkuDetails d = new SkuDetails(json);
					inv.details.put(d.sku, d);
				}
			}
		} catch (RemoteException e) {
			return new IabResult(REMOTE_EXCEPTION, "Remote exception while querying inventory.");
		} catch (JSONException e) {
			return new IabResult(BAD_RESPONSE, "Bad JSON while querying inventory.");
		}
		return new IabResult(OK, "Inventory loaded.");
	}

	/** Opens the store's purchase screen for sku; its result comes back through handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String payload) {
		IInAppBillingService s = service;
		// Starts as NOT_SET_UP and is replaced by whichever step fails; every path that doesn't
		// return reports it to the listener exactly once.
		IabResult failure = new IabResult(NOT_SET_UP, "IAB helper is not set up.");
		if (s != null) try {
			Bundle buy = s.getBuyIntent(API, context.getPackageName(), sku, INAPP, payload);
			int response = responseCode(buy);
			PendingIntent pending = buy.getParcelable("BUY_INTENT");
			if (response == OK && pending != null) {
				// Stored before the screen opens, because the result may arrive only after this
				// method has returned.
				purchaseRequest = requestCode;
				purchaseListener = listener;
				// The reply reaches the activity's onActivityResult with this requestCode, which
				// must forward it to handleActivityResult.
				act.startIntentSenderForResult(pending.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			failure = new IabResult(response == OK ? BAD_RESPONSE : response, "Unable to buy " + sku + ".");
		} catch (RemoteException e) {
			failure = new IabResult(REMOTE_EXCEPTION, "Remote exception while buying " + sku + ".");
		} catch (IntentSender.SendIntentException e) {
			// Drops the listener stored above, so it hears this failure once below and not again
			// from a later result with the same code.
			purchaseListener = null;
			failure = new IabResult(SEND_FAILED, "Could not open the purchase screen.");
		}
		listener.onIabPurchaseFinished(failure, null);
	}

	/** Finishes the purchase flow started for requestCode; false for any other request. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// A result with another code, or one arriving while no flow is pending, is left to the
		// caller.
		if (requestCode != purchaseRequest || listener == null) {
			return false;
		}
		// Cleared before reporting, so one flow never reports twice.
		purchaseListener = null;
		// A missing Intent counts as BAD_RESPONSE, while an Intent without RESPONSE_CODE counts as
		// OK through responseCode.
		int response = data == null ? BAD_RESPONSE : responseCode(data.getExtras());
		String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		Purchase purchase = null;
		IabResult result;
		// The checks run in order: activity result, then service code, then signature. So
		// RESULT_CANCELED reports USER_CANCELED whatever the extras say. RESULT_OK with code 0 and
		// a signature that doesn't verify reports VERIFY_FAILED with no Purchase.
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(USER_CANCELED, "User canceled.");
		} else if (resultCode != Activity.RESULT_OK) {
			result = new IabResult(UNKNOWN_RESULT, "Unknown purchase result " + resultCode + ".");
		} else if (response != OK) {
			result = new IabResult(response, "Problem purchasing item.");
		} else if (!verify(json, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
			result = new IabResult(VERIFY_FAILED, "Purchase signature does not verify.");
		} else try {
			// Only verified data is parsed; JSON without productId throws and reports
			// BAD_RESPONSE.
			purchase = new Purchase(json);
			result = new IabResult(OK, "Purchase successful.");
		} catch (JSONException e) {
			result = new IabResult(BAD_RESPONSE, "Bad purchase data.");
		}
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/** Consumes a purchase off the main thread, so its sku can be bought again. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new Thread(new Runnable() {
			public void run() {
				final IabResult result = consume(purchase);
				mainHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}).start();
	}

	private IabResult consume(Purchase purchase) {
		IInAppBillingService s = service;
		if (s == null) {
			return new IabResult(NOT_SET_UP, "IAB helper is not set up.");
		}
		try {
			// Consumes by purchase token; Purchase reads the token with optString, so a missing
			// token doesn't fail parsing but is sent as it is.
			int response = s.consumePurchase(API, context.getPackageName(), purchase.getToken());
			// The service's code goes into the result unchanged, so the listener's isSuccess tells
			// whether the sku can be bought again.
			return new IabResult(response, (response == OK ? "Consumed " : "Could not consume ") + purchase.getSku() + ".");
		} catch (RemoteException e) {
			return new IabResult(REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku() + ".");
		}
	}

	/** Unbinds from the billing service; the helper is of no use afterwards. */
	public void dispose() {
		// Unbinding only when a connection exists makes a second dispose, or one before
		// startSetup, leave the service alone.
		if (connection != null) {
			context.unbindService(connection);
		}
		connection = null;
		service = null;
		purchaseListener = null;
	}

	/** RESPONSE_CODE of a reply (an Integer or a Long); a reply without one means OK. */
	private static int responseCode(Bundle reply) {
		Object code = reply == null ? null : reply.get("RESPONSE_CODE");
		// For example, an Integer 0 or a Long 0 gives OK, a missing key gives OK, and a String
		// value gives BAD_RESPONSE.
		return code == null ? OK : code instanceof Number ? ((Number) code).intValue() : BAD_RESPONSE;
	}

	/** Whether data carries the store's signature (SHA1withRSA, X.509 key in base64). Empty never verifies. */
	private boolean verify(String data, String signature) {
		// Without key, data or signature there is nothing to check, so the result is false before
		// any cryptography runs.
		if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(data) || TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			check.update(data.getBytes("UTF-8"));
			return check.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Signature check failed: " + e);
			return false;
		}
	}
}
