// Stand-in for Google Play Billing Library: only the members this project calls; not the vendor's code.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;

	/** Response the next billing flow gives; USER_CANCELED unless a test sets OK. Used once. */
	public static int nextResult = USER_CANCELED;

	public interface PurchasesUpdatedListener {
		void onPurchasesUpdated(int responseCode, String purchaseData, String signature);
	}

	private final Context context;
	private final PurchasesUpdatedListener listener;

	public BillingClient(Context context, PurchasesUpdatedListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** Answers on the main looper; a paid result carries the purchase JSON made from the sku and payload. */
	public void launchBillingFlow(final String sku, final String developerPayload) {
		final int code = nextResult;
		nextResult = USER_CANCELED;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (code != OK) {
					listener.onPurchasesUpdated(code, null, null);
					return;
				}
				long time = System.currentTimeMillis();
				String data = "{\"orderId\":\"GPA." + time + "\",\"packageName\":\"" + context.getPackageName() + "\",\"productId\":\""
						+ sku + "\",\"purchaseTime\":" + time + ",\"purchaseState\":0,\"developerPayload\":\"" + developerPayload
						+ "\",\"purchaseToken\":\"token." + developerPayload + "\"}";
				listener.onPurchasesUpdated(OK, data, "");
			}
		});
	}
}
