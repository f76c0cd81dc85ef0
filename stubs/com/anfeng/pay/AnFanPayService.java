// Stand-in for the AnFan (anfeng) pay SDK: only the members this project calls; not the vendor's code.
package com.anfeng.pay;

import android.os.Handler;
import android.os.Looper;

public class AnFanPayService {
	/** Set by a test only: the next payment is paid. Otherwise nothing is paid and paySuc never comes. */
	public static boolean nextPaid;
	/** The last order handed to the SDK, for tests. */
	public static String lastOrderId;
	static OnPaySuc listener;

	public static interface OnPaySuc {
		void paySuc(String uid);
	}

	public static void setOnPaySuc(OnPaySuc onPaySuc) {
		listener = onPaySuc;
	}

	static void open(String orderId) {
		lastOrderId = orderId;
		boolean paid = nextPaid;
		nextPaid = false;
		if (!paid) {
			return;
		}
		// the listener is registered after toAnFanPay returns: answer from the main looper
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.paySuc(AnFanLogin.signedIn);
				}
			}
		});
	}
}
