// Stand-in for the BluePay SDK: only the members this project calls; not the vendor's code.
package com.bluepay.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bluepay.interfaceClass.BlueMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BluePay {
	/** Only a test sets this: the next payment succeeds once (what=100); otherwise it is cancelled (what=200). */
	public static boolean payNext;
	/** Every payment request as (method, userId, tid, productId, price); tests read it. */
	public static final List<List<String>> payments = new ArrayList<List<String>>();

	public static void setLandscape(boolean isLandscape) {
	}

	public static void payBy12Call(Activity activity, Handler handler, String userId, String tid, String productId, String price) {
		pay("12call", handler, userId, tid, productId, price);
	}

	public static void payByTrueMoney(Activity activity, Handler handler, String userId, String tid, String productId, String price) {
		pay("truemoney", handler, userId, tid, productId, price);
	}

	private static void pay(String method, Handler handler, String userId, String tid, String productId, String price) {
		payments.add(Arrays.asList(method, userId, tid, productId, price));
		boolean paid = payNext;
		payNext = false;
		Message msg = handler.obtainMessage(paid ? 100 : 200, paid ? new BlueMessage(200, "Payment of " + price + " for " + productId + " succeeded") : new BlueMessage(603, "cancelled"));
		handler.sendMessage(msg);
	}
}
