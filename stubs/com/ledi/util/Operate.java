// Stand-in for the Ledi (qitian) SDK: only the members this project calls; not the vendor's code.
package com.ledi.util;

import android.app.Activity;

import com.ledi.floatwindow.util.FloatView;

public class Operate {
	/** The signed-in Ledi user id, set by a test; null: one made from the game id. */
	public static String userId;
	/** Set by a test or the start: the next sign-in is cancelled (the user leaves with the back key). */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. */
	public static boolean nextPaid;
	/** The ext (order) of the last payment, for tests. */
	public static String lastExt;
	private static String gameId;
	private static CallbackListener callbackListener;
	private static LoadPayCallBackLinstener payListener;

	public static void init(Activity activity, String gid, String channel, String topActivity,
			CallbackListener callback, LoadPayCallBackLinstener payCallback) {
		gameId = gid;
		callbackListener = callback;
		payListener = payCallback;
		callback.init(true);
	}

	public static void startMain(Activity activity) {
		if (cancelLogin) {
			cancelLogin = false;
			callbackListener.loginBackKey(true);
			return;
		}
		String id = userId != null ? userId : "ledi-" + gameId;
		callbackListener.loginReback("leditoken-" + id, id);
	}

	public static void showFloatView(Activity activity, int x, int y, boolean show, FloatView.KeyBackListener listener) {
	}

	public static void showFloatView(Activity activity, int x, int y, boolean show) {
	}

	public static void destoryFloatView(Activity activity) {
	}

	public static void payMoney(String roleName, Activity activity, int serverId, int yuan, String ext) {
		lastExt = ext;
		boolean paid = nextPaid;
		nextPaid = false;
		payListener.isPayBack(paid);
	}
}
