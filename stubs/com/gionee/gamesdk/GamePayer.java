// Stand-in for the Gionee (jinli) game SDK: only the members this project calls; not the vendor's code.
package com.gionee.gamesdk;

import android.app.Activity;

public class GamePayer {
	/** Set by a test only: the next payment is paid. Otherwise the user cancels. */
	public static boolean nextPaid;
	/** The order id the SDK got for the last payment, for tests. */
	public static String lastOrderId;

	public static class GamePayCallback {
		public GamePayCallback(GamePayer payer) {
		}

		public void onPayCancel() {
		}

		public void onPayFail(String msg) {
		}

		public void onPaySuccess() {
		}
	}

	public GamePayer(Activity activity) {
	}

	public void pay(OrderInfo order, GamePayCallback callback) {
		lastOrderId = order.outOrderNo;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			callback.onPaySuccess();
		} else {
			callback.onPayCancel();
		}
	}
}
