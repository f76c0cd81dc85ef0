// Stand-in for the OPPO (NearMe) game center SDK: only the members this project calls; not the vendor's code.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class GameCenterSDK {
	/** The signed-in OPPO user (ssoid) and token, set by a test; null: made from the app key. */
	public static String ssoid;
	public static String token;
	/** Set by a test or the start: the next sign-in is cancelled (code 1004). */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. Otherwise the user cancels (code 1004). */
	public static boolean nextPaid;
	/** The last payment handed to doPay, for tests. */
	public static PayInfo lastPayInfo;
	private static final GameCenterSDK instance = new GameCenterSDK();
	private static String appKey;

	public static void init(GameCenterSettings settings, Context context) {
		appKey = settings.appKey;
	}

	public static GameCenterSDK getInstance() {
		return instance;
	}

	public void doLogin(Activity activity, ApiCallback callback) {
		if (cancelLogin) {
			cancelLogin = false;
			callback.onFailure("cancel", 1004);
		} else {
			callback.onSuccess("ok", 0);
		}
	}

	public void doGetTokenAndSsoid(Activity activity, ApiCallback callback) {
		String id = ssoid != null ? ssoid : "oppo-" + appKey;
		String t = token != null ? token : "oppotoken-" + id;
		callback.onSuccess("{\"token\":\"" + t + "\",\"ssoid\":\"" + id + "\"}", 0);
	}

	public void doPay(Activity activity, PayInfo payInfo, ApiCallback callback) {
		lastPayInfo = payInfo;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			callback.onSuccess("ok", 0);
		} else {
			callback.onFailure("cancel", 1004);
		}
	}

	public void doShowBuoy(Activity activity) {
	}

	public void doHideBuoy() {
	}
}
