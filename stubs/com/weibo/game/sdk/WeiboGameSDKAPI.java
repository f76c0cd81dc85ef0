// Stand-in for the Weibo (sina) game SDK: only the members this project calls; not the vendor's code.
package com.weibo.game.sdk;

import android.app.Activity;
import android.provider.Settings;

import com.weibo.game.sdk.callback.SinaGameCallBack;
import com.weibo.game.sdk.callback.SinaUser;

/** Result codes: login 1 ok, 3 cancel; pay 1 paid, 3 cancel; exit 1 exit. */
public class WeiboGameSDKAPI {
	/** The signed-in Weibo user (suid), set by a test; null: one made from the caller's package. */
	public static String suid;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. Otherwise the user cancels. */
	public static boolean nextPaid;
	/** The order id of the last payment, for tests. */
	public static String lastOrderId;
	private static SinaUser user;

	public static void init(Activity activity) {
	}

	public static void login(Activity activity, SinaGameCallBack callback) {
		if (cancelLogin) {
			cancelLogin = false;
			callback.onResult(3, "cancel");
			return;
		}
		String pkg = activity.getPackageName();
		String id = suid != null ? suid : "wb-" + pkg;
		user = new SinaUser(pkg, Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), id, "wbtoken-" + id);
		callback.onResult(1, user);
	}

	public static boolean isLogin(Activity activity) {
		return user != null;
	}

	public static void logout(Activity activity) {
		user = null;
	}

	public static void pay(Activity activity, int priceFen, String subject, String body, String orderId, SinaGameCallBack callback) {
		lastOrderId = orderId;
		boolean paid = nextPaid;
		nextPaid = false;
		callback.onResult(paid ? 1 : 3, paid ? "paid" : "cancel");
	}

	public static void exit(Activity activity, SinaGameCallBack callback) {
		callback.onResult(1, "exit");
	}
}
