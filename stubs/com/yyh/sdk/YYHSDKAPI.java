// Stand-in for the AppChina (yyh) SDK: only the members this project calls; not the vendor's code.
package com.yyh.sdk;

import android.app.Activity;

import com.appchina.usersdk.Account;

public class YYHSDKAPI {
	/** The signed-in AppChina user id; a test may set it, else it is made from the init input. */
	public static String userId;
	/** Set by a test or the start: the next sign-in is cancelled (the user closes the login screen). */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. Otherwise the user cancels it. */
	public static boolean nextPaid;
	/** The last order handed to the SDK, for tests. */
	public static String lastOrderId;
	private static CPInfo cpInfo;
	private static boolean logined;

	public static void initSDKAPI(Activity activity, CPInfo info, InitCallback initCallback, AccountCallback accountCallback) {
		cpInfo = info;
		initCallback.onFinish();
	}

	public static boolean isLogined(Activity activity) {
		return logined;
	}

	public static void showToolbar(boolean show) {
	}

	public static void openAccountCenter(Activity activity) {
	}

	public static void login(Activity activity, LoginCallback callback) {
		if (cancelLogin) {
			cancelLogin = false;
			callback.onLoginCancel();
			return;
		}
		Account account = new Account();
		account.userId = userId != null ? userId : "yyh-" + cpInfo.loginId;
		account.ticket = "ticket-" + account.userId;
		account.userName = account.userId;
		logined = true;
		callback.onLoginSuccess(activity, account);
	}

	public static void stratPay(Activity activity, PayParam param, PayCallback callback) {
		lastOrderId = param.orderId;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			callback.onPaySuccess(2001, param.orderId, "");
		} else {
			callback.onPayFaild(2004, "cancel");
		}
	}
}
