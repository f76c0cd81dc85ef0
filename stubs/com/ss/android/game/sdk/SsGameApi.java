// Stand-in for the Toutiao (ByteDance, com.ss.android) game SDK: only the members this project calls; not the vendor's code.
package com.ss.android.game.sdk;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.login.sdk.LogoutCallback;
import com.ss.android.login.sdk.StatusCallback;
import com.ss.android.sdk.pay.PayRequestData;
import com.ss.android.sdk.pay.SSPayCallback;

public class SsGameApi {
	/** The signed-in user id; a test may set it (non-zero), else it is made from the init input. */
	public static long uid;
	/** Set by a test or the start: the next sign-in is cancelled (the SDK reports it as an exception). */
	public static boolean cancelLogin;
	/** Set by a test: the user leaves the next sign-in screen, which gives no answer. */
	public static boolean leaveLogin;
	/** Set by a test only: the next payment is paid. Otherwise the user cancels it. */
	public static boolean nextPaid;
	/** The last order handed to the SDK, for tests. */
	public static String lastOrderId;
	private static String clientId;
	private static long signedIn;

	public static void init(Activity activity, String id, String clientSecret, String payKey) {
		clientId = id;
	}

	public static void tryLogin(Activity activity, int type, StatusCallback callback) {
		if (cancelLogin) {
			cancelLogin = false;
			callback.onException(new Exception("user cancelled"));
			return;
		}
		if (leaveLogin) {
			leaveLogin = false;
			return;
		}
		signedIn = uid != 0 ? uid : Math.abs((long) String.valueOf(clientId).hashCode());
		callback.onSuccess("token-" + signedIn, signedIn);
	}

	public static boolean isLogin() {
		return signedIn != 0;
	}

	public static void tryLogout(LogoutCallback callback, boolean confirm) {
		signedIn = 0;
		callback.onSuccess(true);
	}

	public static void tryPay(Activity activity, PayRequestData data, SSPayCallback callback) {
		lastOrderId = data.orderId;
		boolean paid = nextPaid;
		nextPaid = false;
		callback.onPayResult(paid ? 0 : -1, paid ? "success" : "cancel");
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}
