// Stand-in for the LeTV game SDK: only the members this project calls; not the vendor's code.
package com.letv.letvsdk;

import android.app.Activity;

import com.letv.lepaysdk.smart.LePayInfo;

import java.util.HashMap;

public class LetvSDK {
	/** The signed-in LeTV user; a test may set it, else it is made from the init input. */
	public static String uid;
	public static String accessToken;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. */
	public static boolean nextPaid;
	/** The order id the SDK got for the last payment, for tests. */
	public static String lastOrderId;
	private final String pkg;

	public interface LoginCallback {
		void onLoginBackClick(boolean isBack);

		void onLoginResult(HashMap<String, Object> userInfo);
	}

	public interface PayCallback {
		void onPayResult(String resultCode, String message);
	}

	private LetvSDK(String pkg) {
		this.pkg = pkg;
	}

	public static LetvSDK init(Activity activity) {
		return new LetvSDK(activity.getPackageName());
	}

	public void login(LoginCallback callback, boolean switchAccount) {
		if (cancelLogin) {
			cancelLogin = false;
			callback.onLoginBackClick(true);
			return;
		}
		HashMap<String, Object> user = new HashMap<String, Object>();
		String id = uid != null ? uid : "letv-" + pkg;
		user.put("letv_uid", id);
		user.put("access_token", accessToken != null ? accessToken : "letvtoken-" + id);
		callback.onLoginResult(user);
	}

	public void pay(LePayInfo info, PayCallback callback) {
		lastOrderId = info.cooperatorOrderNo;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			callback.onPayResult("success", "ok");
		} else {
			callback.onPayResult("fail", "cancel_pay");
		}
	}
}
