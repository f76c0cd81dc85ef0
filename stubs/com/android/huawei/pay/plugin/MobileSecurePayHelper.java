// Stand-in for the Huawei game SDK: only the members this project calls; not the vendor's code.
package com.android.huawei.pay.plugin;

import android.app.Activity;
import android.os.Handler;

import java.util.Map;

public class MobileSecurePayHelper implements IHuaweiPay {
	/** Set by a test only: the next payment is paid. Otherwise the user cancels. */
	public static boolean nextPaid;
	/** The order id the SDK got for the last payment, for tests. */
	public static String lastOrderId;

	public void startPay(Activity activity, Map params, Handler handler, int what) {
		lastOrderId = (String) params.get("requestId");
		String code = nextPaid ? "0" : "30000";
		nextPaid = false;
		handler.sendMessage(handler.obtainMessage(what, "{\"returnCode\":\"" + code + "\",\"errMsg\":\"" + (code.equals("0") ? "ok" : "cancel") + "\"}"));
	}
}
