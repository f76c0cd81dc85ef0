// Stand-in for the Kuaikan (awo) game SDK: only the members this project calls; not the vendor's code.
package com.awo.gamesdk.utils;

import android.app.Activity;

public class Matrix {
	/** The signed-in Kuaikan user; a test may set it, else it is made from the init input. */
	public static String uid;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. */
	public static boolean nextPaid;
	/** The order id the SDK got for the last payment, for tests. */
	public static String lastOrderId;
	private static String appId;

	public static void init(String id, String appKey) {
		appId = id;
	}

	public static void invokeLoginActivity(Activity activity, DispatcherCallback callback) {
		String id = cancelLogin ? "" : uid != null ? uid : "kk-" + appId;
		cancelLogin = false;
		callback.onFinish(id, id.length() == 0 ? "" : "kktoken-" + id, "");
	}

	public static void invokeSwitchAccountActivity(Activity activity, DispatcherCallback callback) {
		invokeLoginActivity(activity, callback);
	}

	public static void invokePayActivity(Activity activity, DispatcherCallback callback, String appId, String appKey, String userId, String orderId,
			String a, String b, String c, String d, boolean e, int fee, int f, int g, String h) {
		lastOrderId = orderId;
		boolean paid = nextPaid;
		nextPaid = false;
		callback.onFinish(paid ? "{\"PayStatus\":1,\"ErrorCode\":1}" : "{\"PayStatus\":0,\"ErrorCode\":2}", "", "");
	}
}
