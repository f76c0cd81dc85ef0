// Stand-in for the HTC (jolo) game SDK: only the members this project calls; not the vendor's code.
package com.jolo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * The SDK's login and pay screens answer through the calling activity's onActivityResult:
 * request 102 for login, 103 for pay.
 */
public class JoloSDK {
	/** The signed-in HTC user id; a test may set it, else it is made from the init input. */
	public static String userId;
	/** Set by a test or the start: the next sign-in is cancelled (the user backs out of the login screen). */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. Otherwise the user backs out of the pay screen. */
	public static boolean nextPaid;
	/** The last order handed to the SDK, for tests. */
	public static String lastOrderId;
	private static String gameCode;

	public static void initJoloSDK(Activity activity, String code) {
		gameCode = code;
	}

	public static void login(Activity activity) {
		Intent data = null;
		if (!cancelLogin) {
			String id = userId != null ? userId : "htc-" + gameCode;
			data = new Intent();
			data.putExtra("signature_string", "user_id=" + id + "&game_code=" + gameCode);
			data.putExtra("game_signature", "sig-" + id);
			data.putExtra("user_id", id);
			data.putExtra("user_session", "session-" + id);
		}
		cancelLogin = false;
		answer(activity, 102, data);
	}

	public static void startPay(Activity activity, String orderJson, String rsaSign) {
		try {
			lastOrderId = new JSONObject(orderJson).getString("game_order_id");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		boolean paid = nextPaid;
		nextPaid = false;
		Intent data = null;
		if (paid) {
			data = new Intent();
			data.putExtra("pay_resp_order", orderJson);
		}
		answer(activity, 103, data);
	}

	public static void releaseJoloSDK() {
	}

	/** Like the SDK's own screen finishing: RESULT_OK with data, RESULT_CANCELED without. */
	private static void answer(final Activity activity, final int requestCode, final Intent data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, requestCode, data != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
