// Stand-in for the Pubgame SDK: only the members this project calls; not the vendor's code.
package com.pubgame.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.lang.reflect.Method;

/** The SDK's sign-in and pay screens answer the game's activity with an activity result, posted on the main looper. */
public class PubgameSDK {
	/** The signed-in Pubgame player, set by a test; null: one made from the caller's package. */
	public static String playerId;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. Otherwise the user closes the pay screen. */
	public static boolean nextPaid;
	/** The extra info of the last payment, for tests. */
	public static JSONObject lastExtra;

	public static void FirstInstall(Activity activity) {
	}

	public static void init(Activity activity) {
	}

	public static void initPGTools(Activity activity) {
	}

	/** null: no update. */
	public static Intent checkVersion(Activity activity) {
		return null;
	}

	public static void directLogin(Activity activity, int requestCode) {
		login(activity, requestCode, "LoginToken");
	}

	/** Shared with the TW variant, whose token extra is named "LgoinToken". */
	public static void login(Activity activity, int requestCode, String tokenKey) {
		if (cancelLogin) {
			cancelLogin = false;
			answer(activity, requestCode, Activity.RESULT_CANCELED, null);
			return;
		}
		String id = playerId != null ? playerId : "pg-" + activity.getPackageName();
		answer(activity, requestCode, Activity.RESULT_OK,
				new Intent().putExtra("PlayerID", id).putExtra(tokenKey, "pgtoken-" + id));
	}

	public static void logoutForDirectLogin(Activity activity) {
	}

	public static void CPAComplete(Activity activity, String serverId) {
	}

	public static void purchaseWithExtraInfo(Activity activity, int requestCode, String serverId, JSONObject extra) {
		lastExtra = extra;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			answer(activity, requestCode, Activity.RESULT_OK, new Intent().putExtra("OrderId", extra.optString("beldelinOrderid")));
		} else {
			answer(activity, requestCode, Activity.RESULT_CANCELED, null);
		}
	}

	public static void showPGTools(Activity activity) {
	}

	public static void hidePGTools(Activity activity) {
	}

	public static void releasePGTools(Activity activity) {
	}

	/** Delivers a result to the game's activity the way the system does after the SDK's screen closes. */
	static void answer(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, requestCode, resultCode, data);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
