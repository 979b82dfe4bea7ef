package net.robotmedia.billing;

import android.content.Context;

import net.robotmedia.billing.model.Transaction;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the legacy billing library's controller: the transactions it recorded, none unless a test adds one. */
public class BillingController {
	private static final List<Transaction> transactions = new ArrayList<Transaction>();

	/**
	 * Ignores context; gives the shared list, not stored purchases.
	 */
	public static List<Transaction> getTransactions(Context context) {
		return transactions;
	}
}
