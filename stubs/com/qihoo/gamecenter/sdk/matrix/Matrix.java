// Stand-in for the 360 (Qihoo) game SDK: only the members this project calls; not the vendor's code.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/** Every 360 screen is one invokeActivity call, picked by the intent's "function_code"; its answer is JSON text. */
public class Matrix {
	/** The 360 access token of the next sign-in, set by a test; null: one made from the caller's package. */
	public static String accessToken;
	/** Set by a test or the start: the next sign-in is cancelled ({"errno":-1}). */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. Otherwise the user cancels ({"error_code":-1}). */
	public static boolean nextPaid;
	/** The extras of the last payment, for tests. */
	public static Intent lastPay;

	public static void init(Activity activity) {
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		switch (intent.getIntExtra("function_code", 0)) {
		case 257:
		case 258:
			if (cancelLogin) {
				cancelLogin = false;
				callback.onFinished("{\"errno\":-1}");
			} else {
				String token = accessToken != null ? accessToken : "360-" + context.getPackageName();
				callback.onFinished("{\"errno\":0,\"data\":{\"access_token\":\"" + token + "\"}}");
			}
			break;
		case 1025:
		case 1035:
			lastPay = intent;
			boolean paid = nextPaid;
			nextPaid = false;
			callback.onFinished(paid ? "{\"error_code\":0}" : "{\"error_code\":-1}");
			break;
		case 2050:
			callback.onFinished(""); // the user confirmed exit
			break;
		}
	}

	public static void destroy(Activity activity) {
	}
}
