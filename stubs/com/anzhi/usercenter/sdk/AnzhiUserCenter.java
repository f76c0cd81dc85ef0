// Stand-in for the Anzhi user-center SDK: only the members this project calls; not the vendor's code.
package com.anzhi.usercenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.anzhi.usercenter.sdk.inter.AnzhiCallback;
import com.anzhi.usercenter.sdk.inter.AzOutGameInter;
import com.anzhi.usercenter.sdk.inter.InitSDKCallback;
import com.anzhi.usercenter.sdk.inter.KeybackCall;
import com.anzhi.usercenter.sdk.item.CPInfo;
import com.anzhi.usercenter.sdk.item.UserGameInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AnzhiUserCenter {
	/** The signed-in Anzhi user (login name); a test may set it, else it is made from the init input. */
	public static String loginName;
	/** Set by a test or the start: the next sign-in is cancelled (the user leaves the login screen with the back key). */
	public static boolean cancelLogin;
	/** Set by a test: the next sign-in fails (a key_login reply with an error code and no user). */
	public static boolean failLogin;
	/** Set by a test only: the next payment is paid. Otherwise the user leaves the pay screen. */
	public static boolean nextPaid;
	/** The last order handed to the SDK and the last game info submitted, for tests. */
	public static String lastOrderId;
	public static UserGameInfo lastGameInfo;
	private static final AnzhiUserCenter instance = new AnzhiUserCenter();
	private CPInfo cpInfo;
	private AzOutGameInter outGame;
	private KeybackCall keybackCall;
	private AnzhiCallback callback;

	public static AnzhiUserCenter getInstance() {
		return instance;
	}

	public void azinitSDK(Activity activity, CPInfo info, final InitSDKCallback initCallback, AzOutGameInter outGameInter) {
		cpInfo = info;
		outGame = outGameInter;
		// the callbacks are registered after azinitSDK returns: answer from the main looper
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				initCallback.initSdkCallcack();
			}
		});
	}

	public void setOpendTestLog(boolean open) {
	}

	public void setKeybackCall(KeybackCall call) {
		keybackCall = call;
	}

	public void setCallback(AnzhiCallback anzhiCallback) {
		callback = anzhiCallback;
	}

	public void setActivityOrientation(int orientation) {
	}

	public void login(Activity activity, boolean auto) {
		if (cancelLogin) {
			cancelLogin = false;
			keybackCall.KeybackCall("Login");
			return;
		}
		String name = loginName != null ? loginName : "anzhi-" + cpInfo.getAppKey();
		JSONObject json = new JSONObject();
		try {
			if (failLogin) {
				failLogin = false;
				callback.onCallback(cpInfo, json.put("callback_key", "key_login").put("code", 500).put("code_desc", "failed").toString());
				return;
			}
			json.put("callback_key", "key_login").put("code", 200).put("code_desc", "ok");
			json.put("sid", "sid-" + name).put("login_name", name).put("uid", "uid-" + name);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		callback.onCallback(cpInfo, json.toString());
	}

	public void logout(Activity activity) {
		callback.onCallback(cpInfo, "{\"callback_key\":\"key_logout\"}");
	}

	public void azoutGame(boolean show) {
		outGame.azOutGameInter(0);
	}

	public void removeFloaticon(Activity activity) {
	}

	public void pay(Activity activity, int seq, float price, String itemName, String orderId) {
		lastOrderId = orderId;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			callback.onCallback(cpInfo, "{\"callback_key\":\"key_pay\",\"code\":200}");
		} else {
			keybackCall.KeybackCall("gamePay");
		}
	}

	public void submitGameInfo(Activity activity, UserGameInfo info) {
		lastGameInfo = info;
	}
}
