// Stand-in for the Lewan game SDK: only the members this project calls; not the vendor's code.
package com.lewanduo.sdk.service;

import android.app.Activity;

import com.lewanduo.sdk.activity.ILewanPayCallBack;
import com.lewanduo.sdk.view.LoginView;

import java.util.HashMap;
import java.util.TreeMap;

public class LwService {
	private static final LwService instance = new LwService();
	/** The signed-in Lewan user code; a test may set it, else it is made from the init input. */
	public static String code;
	public static String token;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. */
	public static boolean nextPaid;
	/** The order id the SDK got for the last payment, for tests. */
	public static String lastOrderId;
	/** The amount (yuan) the SDK got for the last payment, for tests. */
	public static Object lastPayMoney;
	/** What the game handed to the last logout, for tests. */
	public static HashMap<String, Object> lastLogout;
	private Object appId;

	public static LwService getInstance() {
		return instance;
	}

	public void init(Activity activity, HashMap<String, Object> map) {
		appId = map.get("app_id");
	}

	public void goToLogin(LoginView.LoginStateInfo info) {
		if (cancelLogin) {
			cancelLogin = false;
			info.onLoginCancel();
			return;
		}
		String c = code != null ? code : "lw-" + appId;
		info.onLoginSuccess("{\"success\":true,\"code\":\"" + c + "\",\"password\":\"\",\"token\":\""
				+ (token != null ? token : "lwtoken-" + c) + "\",\"channelId\":\"0\"}");
	}

	public void goLogout(HashMap<String, Object> map) {
		lastLogout = map;
	}

	public void goToYBALPay(HashMap<String, Object> map, ILewanPayCallBack callback) {
		lastOrderId = (String) map.get("gameOrderId");
		lastPayMoney = map.get("gamePayMoney");
		boolean paid = nextPaid;
		nextPaid = false;
		TreeMap<String, String> result = new TreeMap<String, String>();
		result.put("gameOrderId", String.valueOf(map.get("gameOrderId")));
		// the user submits the payment in the SDK's dialog; its outcome comes after
		callback.onSubmint(result);
		if (paid) {
			callback.onPaySuccess(result);
		} else {
			callback.onPayFail(result);
		}
	}
}
