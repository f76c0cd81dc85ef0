// Stand-in for Amazon In-App Purchasing: only the members this project calls; not the vendor's code.
package com.amazon.inapp.purchasing;

public class PurchasingManager {
	/** Only a test sets this: the next purchase request succeeds once with a consumable receipt. */
	public static boolean payNext;
	/** The Amazon user id of successful purchases; a test may set another. */
	public static String userId = "amzn1.account.standin";

	private static PurchasingObserver observer;
	private static int requests;

	public static void registerObserver(PurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
	}

	public static String initiatePurchaseRequest(String sku) {
		String requestId = "req-" + (++requests);
		PurchaseResponse response;
		if (payNext) {
			payNext = false;
			Receipt receipt = new Receipt(sku, Item.ItemType.CONSUMABLE, "token-" + Integer.toHexString((sku + requestId).hashCode()));
			response = new PurchaseResponse(requestId, userId, PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL, receipt);
		} else {
			response = new PurchaseResponse(requestId, userId, PurchaseResponse.PurchaseRequestStatus.FAILED, null);
		}
		observer.onPurchaseResponse(response);
		return requestId;
	}
}
