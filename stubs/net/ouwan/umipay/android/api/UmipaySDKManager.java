// Stand-in for the Umipay (Ouwan) SDK: only the members this project calls; not the vendor's code.
package net.ouwan.umipay.android.api;

import android.app.Activity;

public class UmipaySDKManager {
	/** Channel user id of the next sign-in, set by a test; null: one made from the init input. */
	public static String userId;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set only by a test: the next payment is paid (pay code 2); used once. */
	public static boolean nextPaid;
	/** Trade number of the last payment our code opened. */
	public static String lastOrderId;

	static GameParamInfo param;
	static AccountCallbackListener accountListener;

	public static void initSDK(Activity activity, GameParamInfo info, InitCallbackListener initListener, AccountCallbackListener listener) {
		param = info;
		accountListener = listener;
		initListener.onSdkInitFinished(0, "ok");
	}

	public static void showLoginView(Activity activity) {
		if (cancelLogin) {
			cancelLogin = false;
			accountListener.onLogin(-1, null);
			return;
		}
		String openId = userId != null ? userId : "umi_" + param.appId;
		String ts = String.valueOf(System.currentTimeMillis() / 1000);
		accountListener.onLogin(0, new GameUserInfo(openId, ts, Integer.toHexString((openId + ts + param.appSecret).hashCode())));
	}

	/** Signs the user out; the SDK then shows its login view again. */
	public static void logoutAccount(Activity activity, String reason) {
		accountListener.onLogout(0, reason);
		showLoginView(activity);
	}

	public static void showPayView(Activity activity, UmipaymentInfo info, PayCallbackListener listener) {
		lastOrderId = info.tradeno;
		boolean paid = nextPaid;
		nextPaid = false;
		listener.onPay(paid ? 2 : 1);
	}

	public static void exitSDK(Activity activity, ExitDialogCallbackListener listener) {
		listener.onExit(4);
	}
}
