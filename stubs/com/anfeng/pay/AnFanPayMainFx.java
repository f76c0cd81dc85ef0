// Stand-in for the AnFan (anfeng) pay SDK: only the members this project calls; not the vendor's code.
package com.anfeng.pay;

import android.app.Activity;

public class AnFanPayMainFx {
	public static void anfanLogin(Activity activity) {
		AnFanLogin.open();
	}

	public static void anfanChange(Activity activity) {
	}

	public static void startWindow(Activity activity) {
	}

	public static void stopWindow(Activity activity) {
	}

	public static void toAnFanPay(Activity activity, String price, String notifyUrl, String orderId, String subject, String body) {
		AnFanPayService.open(orderId);
	}
}
