// Stand-in for the Kaopu super SDK: only the members this project calls; not the vendor's code.
package com.kaopu.supersdk.api;

import android.app.Activity;

import com.kaopu.supersdk.callback.KPAuthCallBack;
import com.kaopu.supersdk.callback.KPLoginCallBack;
import com.kaopu.supersdk.callback.KPLogoutCallBack;
import com.kaopu.supersdk.callback.KPPayCallBack;
import com.kaopu.supersdk.model.UserInfo;
import com.kaopu.supersdk.model.params.PayParams;

public class KPSuperSDK {
	/** The signed-in Kaopu user; a test may set it, else it is made from the init input. */
	public static String openid;
	public static String token;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. */
	public static boolean nextPaid;
	/** The order id the SDK got for the last payment, for tests. */
	public static String lastOrderId;
	private static UserInfo user;
	private static String pkg;

	public static void startGuide(Activity activity) {
	}

	public static void auth(Activity activity, Object params, KPAuthCallBack callback) {
		pkg = activity.getPackageName();
		callback.onAuthSuccess();
	}

	public static void registerLogoutCallBack(KPLogoutCallBack callback) {
	}

	public static void login(Activity activity, KPLoginCallBack callback) {
		if (cancelLogin) {
			cancelLogin = false;
			callback.onLoginCanceled();
			return;
		}
		String id = openid != null ? openid : "kp-" + pkg;
		user = new UserInfo(id, token != null ? token : "kptoken-" + id);
		callback.onLoginSuccess(user);
	}

	public static boolean isLogin() {
		return user != null;
	}

	public static void logoutAccount() {
		user = null;
	}

	public static String getGameName() {
		return pkg;
	}

	public static void pay(Activity activity, PayParams params, KPPayCallBack callback) {
		lastOrderId = params.orderid;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			callback.onPaySuccess();
		} else {
			callback.onPayCancle();
		}
	}

	public static void showFloatView(Activity activity) {
	}

	public static void closeFloatView(Activity activity) {
	}

	public static void release() {
	}
}
