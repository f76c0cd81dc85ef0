// Stand-in for the Meizu game center SDK: only the members this project calls; not the vendor's code.
package com.meizu.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

public class MzGameCenterPlatform {
	/** The signed-in Meizu user; a test may set it, else it is made from the init input. */
	public static String uid;
	public static String session;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. */
	public static boolean nextPaid;
	/** The order id the SDK got for the last payment, for tests. */
	public static String lastOrderId;
	private static String appId;

	public static void init(Context context, String id, String appKey) {
		appId = id;
	}

	public static void login(Activity activity, MzLoginListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onLoginResult(2, null, "cancel");
			return;
		}
		String id = uid != null ? uid : "mz-" + appId;
		listener.onLoginResult(0, new MzAccountInfo(id, session != null ? session : "mzsession-" + id), "ok");
	}

	public static void logout(Activity activity) {
	}

	public static void payOnline(Activity activity, MzBuyInfo info, MzPayListener listener) {
		lastOrderId = info.orderId;
		boolean paid = nextPaid;
		nextPaid = false;
		listener.onPayResult(paid ? 0 : 2, info, paid ? "ok" : "cancel");
	}
}
