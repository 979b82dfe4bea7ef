package net.robotmedia.billing.model;

/** Stand-in for the legacy billing library's record of one purchase and its state. */
public class Transaction {
	public enum PurchaseState { PURCHASED, CANCELLED, REFUNDED, EXPIRED }

	public PurchaseState purchaseState;
}
