// Stand-in for Alipay SDK: only the members this project calls; not the vendor's code.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** Status the next pay() answers; 6001 (cancelled) unless a test sets 9000 (paid). Used once. */
	public static String nextStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** Blocking, like the SDK: answers resultStatus/memo/result for the given order info. */
	public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
		String status = nextStatus;
		nextStatus = "6001";
		String memo = "9000".equals(status) ? "success" : "cancelled";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + ("9000".equals(status) ? orderInfo + "&success=\"true\"" : "") + "}";
	}
}
