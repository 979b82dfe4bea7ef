/*
 * Drives PurchaseWrapperV3 through the launcher activity, with a fake billing service registered
 * for the bind intent that IabHelper uses, and reads outcomes from the log. Lines under the
 * PurchaseWrapperV3 tag cover setup and inventory, and lines under the game tag show what native
 * code receives; handleMessage with a sku and 1 means the CANCELLED state. The inventory query
 * runs on its own thread, so tests poll with awaitInventory before relying on it. Static state,
 * namely the wrapper's inventory and the legacy transactions list, is reset around each test.
 */
package com.obvilor.iapv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.obvilor.ssg2.ssg2;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.model.Transaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PurchaseWrapperV3Test {
	/**
	 * Holds the productId and purchaseToken fields that Purchase reads; the tests expect every
	 * purchase of it to be refused on its signature.
	 */
	private static final String PURCHASE = "{\"productId\":\"gems_10\",\"purchaseToken\":\"t1\"}";

	@Before
	public void reset() throws Exception {
		// PurchaseWrapperV3's inventory outlives each test; start with none
		Field inventory = PurchaseWrapperV3.class.getDeclaredField("inventory");
		inventory.setAccessible(true);
		inventory.set(null, null);
		ShadowLog.clear();
	}

	@After
	public void clearTransactions() {
		// The legacy transactions list is static, so transactions added in one test would count
		// for hasEverPurchased in the next.
		BillingController.getTransactions(null).clear();
	}

	/** Starts ssg2, with store registered as the billing service (as the host does) unless null. */
	private static ssg2 start(IInAppBillingService.Stub store) {
		if (store != null) {
			// The same action and package that IabHelper.startSetup binds to, so the bind reaches
			// store.
			Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
					new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
		}
		return Robolectric.buildActivity(ssg2.class).setup().get();
	}

	private static IInAppBillingService.Stub newStore() {
		return new IInAppBillingService.Stub(RuntimeEnvironment.getApplication());
	}

	private static int logged(String tag, String prefix) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Matches by prefix, so a line with more text after the expected start still counts.
			n += item.msg.startsWith(prefix) ? 1 : 0;
		}
		return n;
	}

	/** Runs main-thread posts until the inventory query (on a background thread) has reported. */
	private static void awaitInventory() throws InterruptedException {
		// Up to 400 rounds of 5 ms, about two seconds; each round idles the main looper, so the
		// listener posted by the background thread can run and log.
		for (int i = 0; i < 400 && logged("PurchaseWrapperV3", "Query inventory was successful") == 0; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Exactly one success line, so the inventory must not have been loaded twice.
		assertEquals(1, logged("PurchaseWrapperV3", "Query inventory was successful"));
	}

	@Test
	public void setupLoadsInventoryWithStoreAndOnlyLogsWithout() throws Exception {
		start(null);
		// With nothing bound, setup fails once and no native message is sent.
		assertEquals(1, logged("PurchaseWrapperV3", "Problem setting up in-app billing"));
		assertEquals(0, logged("game", "handleMessage"));
		// Buying without setup reports CANCELLED to native code at once, before this call returns.
		PurchaseWrapperV3.buyItem("gems_10");
		assertEquals(1, logged("game", "handleMessage gems_10 1"));

		start(newStore());
		awaitInventory();
	}

	@Test
	public void buyingComesBackCancelledAndRefusesUnverifiedPurchase() throws Exception {
		ssg2 game = start(newStore());
		awaitInventory();
		PurchaseWrapperV3.buyItem("gems_10");
		// The purchase screen is launched with request code 80085, which the results below must
		// use.
		assertEquals(80085, shadowOf(game).getLastIntentSenderRequest().requestCode);
		// A cancelled screen reports CANCELLED for the sku.
		shadowOf(game).callOnActivityResult(80085, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
		assertEquals(1, logged("game", "handleMessage gems_10 1"));

		PurchaseWrapperV3.buyItem("gems_10");
		// RESULT_OK with code 0, but the signature doesn't verify, so IabHelper reports
		// VERIFY_FAILED; native code is expected to see CANCELLED again and nothing counts as
		// bought.
		shadowOf(game).callOnActivityResult(80085, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk"));
		assertEquals(2, logged("game", "handleMessage gems_10 1"));
		assertFalse(PurchaseWrapperV3.hasEverPurchased());
	}

	@Test
	public void pricesAndInventoryWaitForTheLoadAndSkipRefusedPurchases() throws Exception {
		IInAppBillingService.Stub store = newStore();
		store.addPurchase(PURCHASE, "c2lnbmVk");
		synchronized (store) {
			// While the store is held its purchases can't be queried, so the inventory can't load yet
			start(store);
			// With no inventory loaded there is no price, and restore and consume must not reach
			// native code.
			assertEquals("", PurchaseWrapperV3.getItemPrice("gems_10"));
			PurchaseWrapperV3.restoreCompletedTransactions();
			PurchaseWrapperV3.consumeTransaction("gems_10");
		}
		awaitInventory();
		// IabHelper requests listings only for owned skus, and the refused purchase was never
		// owned, so there is still no listing to price.
		assertEquals("", PurchaseWrapperV3.getItemPrice("gems_10"));
		PurchaseWrapperV3.consumeTransaction("gems_10");
		// the unverified purchase never entered the inventory: nothing restored, nothing owned
		assertEquals(0, logged("game", "handleMessage"));
		assertFalse(PurchaseWrapperV3.hasEverPurchased());
	}

	@Test
	public void hasEverPurchasedCountsOnlyPurchasedLegacyTransactions() {
		start(null);
		assertFalse(PurchaseWrapperV3.hasEverPurchased());
		Transaction refunded = new Transaction();
		// A refunded transaction must not count as a purchase.
		refunded.purchaseState = Transaction.PurchaseState.REFUNDED;
		BillingController.getTransactions(null).add(refunded);
		assertFalse(PurchaseWrapperV3.hasEverPurchased());
		Transaction bought = new Transaction();
		bought.purchaseState = Transaction.PurchaseState.PURCHASED;
		BillingController.getTransactions(null).add(bought);
		assertTrue(PurchaseWrapperV3.hasEverPurchased());
	}
}
