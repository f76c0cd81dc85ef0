// Stand-in for the China Unicom pay SDK (com.unicom.dcLoader): only the members this project calls; not the vendor's code.
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;

public class Utils {
	/** Only a test sets this: the next pay is answered paid (status 1) once; otherwise cancelled (status 3). */
	public static boolean payNext;
	/** The pay method of the last payment (payOnline or payOnlineWithWostre), for tests. */
	public static String lastPayMethod;

	private static final Utils instance = new Utils();

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void pay(Activity activity, String payCode, UnipayPayResultListener listener) {
		answer(payCode, listener);
	}

	public void payOnline(Activity activity, String serviceId, String monthType, String orderId, UnipayPayResultListener listener) {
		lastPayMethod = "payOnline";
		answer(orderId == null || orderId.length() != 24 ? null : serviceId, listener);
	}

	public void payOnlineWithWostre(Activity activity, String serviceId, String monthType, String orderId, UnipayPayResultListener listener) {
		payOnline(activity, serviceId, monthType, orderId, listener);
		lastPayMethod = "payOnlineWithWostre";
	}

	private void answer(String payCode, UnipayPayResultListener listener) {
		if (payCode == null || payCode.length() == 0) {
			listener.PayResult(payCode, 2, 0, "bad pay code or order id");
		} else if (payNext) {
			payNext = false;
			listener.PayResult(payCode, 1, 0, "success");
		} else {
			listener.PayResult(payCode, 3, 0, "cancel");
		}
	}

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int status, int flag, String error);
	}
}
