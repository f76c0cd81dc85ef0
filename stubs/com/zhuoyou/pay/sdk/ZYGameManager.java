// Stand-in for the Zhuoyou pay SDK: only the members this project calls; not the vendor's code.
package com.zhuoyou.pay.sdk;

import android.app.Activity;

import com.zhuoyou.pay.sdk.entity.PayParams;
import com.zhuoyou.pay.sdk.listener.ZYInitListener;
import com.zhuoyou.pay.sdk.listener.ZYRechargeListener;

public class ZYGameManager {
	/** Set only by a test: the next payment is paid; used once. */
	public static boolean nextPaid;
	/** Params of the last payment our code opened. */
	public static PayParams lastPayParams;

	public static void init(Activity activity, ZYInitListener listener) {
		listener.iniSuccess();
	}

	public static void pay(PayParams params, Activity activity, ZYRechargeListener listener) {
		lastPayParams = params;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			listener.success(params, "success");
		} else {
			listener.fail(params, "cancel");
		}
	}
}
