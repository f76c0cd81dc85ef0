// Stand-in for the Kuaiyong (AnGuo) game SDK: only the members this project calls; not the vendor's code.
package com.anguotech.sdk.manager;

import android.app.Activity;

import com.anguotech.sdk.bean.PayInfo;
import com.anguotech.sdk.bean.UserInfoLogin;
import com.anguotech.sdk.interfaces.InitCallBack;
import com.anguotech.sdk.interfaces.LoginCallBack;
import com.anguotech.sdk.interfaces.PayCallBack;

public class AnGuoManager {
	private static final AnGuoManager instance = new AnGuoManager();
	/** The signed-in Kuaiyong user's token; a test may set it, else it is made from the init input. */
	public static String token;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. */
	public static boolean nextPaid;
	/** The order id the SDK got for the last payment, for tests. */
	public static String lastOrderId;
	private String appKey;
	private LoginCallBack loginCallBack;

	public static AnGuoManager Instance() {
		return instance;
	}

	public void Init(Activity activity, String key, InitCallBack callback) {
		appKey = key;
		callback.onSuccess("ok");
	}

	public void Login(LoginCallBack callback) {
		loginCallBack = callback;
		if (cancelLogin) {
			cancelLogin = false;
			callback.onLoginCancel();
		} else {
			callback.onLoginSuccess(new UserInfoLogin(token != null ? token : "ky-" + appKey));
		}
	}

	public void Logout() {
		if (loginCallBack != null) {
			loginCallBack.onLogoutSuccess("ok");
		}
	}

	public void Pay(PayInfo info, PayCallBack callback) {
		lastOrderId = info.dealSeq;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			callback.onSuccess(info);
		} else {
			callback.onCancel();
		}
	}

	public void isShowBobble(Activity activity, boolean show) {
	}
}
