// Stand-in for the Guopan (flamingo) SDK: only the members this project calls; not the vendor's code.
package com.flamingo.sdk.access;

import android.app.Activity;

/** The API object returned by GPApiFactory.getGPApi(). */
public class GPApi {
	/** The signed-in Guopan user (uin); a test may set it, else it is made from the init input. */
	public static String uin;
	/** Set by a test or the start: the next sign-in is cancelled (the user closes the login). */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. Otherwise the user cancels it (4). */
	public static boolean nextPaid;
	/** The last order handed to the SDK, for tests. */
	public static String lastOrderId;
	private String appId;
	private String loginUin;

	public void setLogOpen(boolean open) {
	}

	public String getVersion() {
		return "stand-in";
	}

	public void initSdk(Activity activity, String id, String appKey, IGPSDKInitObsv observer) {
		appId = id;
		GPSDKInitResult result = new GPSDKInitResult();
		result.mInitErrCode = 0;
		observer.onInitFinish(result);
	}

	public void login(Activity activity, IGPUserObsv observer) {
		GPUserResult result = new GPUserResult();
		if (cancelLogin) {
			cancelLogin = false;
			result.mErrCode = 1;
		} else {
			loginUin = uin != null ? uin : "gp-" + appId;
			result.mErrCode = 0;
		}
		observer.onFinish(result);
	}

	public String getLoginUin() {
		return loginUin;
	}

	public String getLoginToken() {
		return loginUin == null ? null : "token-" + loginUin;
	}

	public void logout() {
		loginUin = null;
	}

	public void buy(GPSDKGamePayment payment, IGPPayObsv observer) {
		lastOrderId = payment.mSerialNumber;
		boolean paid = nextPaid;
		nextPaid = false;
		GPPayResult result = new GPPayResult();
		result.mErrCode = paid ? 0 : 4;
		observer.onPayFinish(result);
	}

	public void exit(IGPExitObsv observer) {
		GPExitResult result = new GPExitResult();
		result.mResultCode = 1;
		observer.onExitFinish(result);
	}
}
