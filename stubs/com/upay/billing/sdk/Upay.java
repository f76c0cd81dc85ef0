// Stand-in for the Upay billing SDK: only the members this project calls; not the vendor's code.
package com.upay.billing.sdk;

import android.app.Activity;

public class Upay {
	/** Only a test sets this: the next payment succeeds once (200); otherwise it is cancelled (110). */
	public static boolean payNext;

	private static final Upay instance = new Upay();

	public static Upay initInstance(Activity activity, String appKey, String secret, String channelKey, String buildDate, UpayInitCallback callback) {
		callback.onInitResult(200, null);
		return instance;
	}

	public static Upay getInstance(String appKey) {
		return instance;
	}

	public void pay(Activity activity, String goodsName, String orderId, UpayCallback callback) {
		if (payNext) {
			payNext = false;
			callback.onTradeProgress(goodsName, orderId, 1, 1, "success", 200);
			callback.onPaymentResult(goodsName, goodsName, 200, "success", orderId);
		} else {
			callback.onPaymentResult(goodsName, goodsName, 110, "cancel", null);
		}
	}
}
