// Stand-in for the WeeDong (meitu) game SDK: only the members this project calls; not the vendor's code.
package com.weedong.gamesdkplatform;

import android.app.Activity;
import android.content.Context;

import com.weedong.gamesdkplatform.base.WdAppInfo;
import com.weedong.gamesdkplatform.status.WdBaseInfo;

public class WdCommplatform {
	private static final WdCommplatform instance = new WdCommplatform();
	/** The signed-in WeeDong user; a test may set it, else it is made from the init input. */
	public static String uid;
	public static String sessionId;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. */
	public static boolean nextPaid;
	/** The order id the SDK got for the last payment, for tests. */
	public static String lastOrderId;
	private WdAppInfo appInfo;

	public static WdCommplatform getInstance() {
		return instance;
	}

	public void wdInital(WdAppInfo info) {
		appInfo = info;
	}

	public void wdSetScreenOrientation(int orientation) {
	}

	public void wdLogin(Activity activity, Context context, WeeDongCallBackListener.OnLoginProcessListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.finishLoginProcess(-1);
			return;
		}
		String id = uid != null ? uid : "wd-" + appInfo.appId;
		WdBaseInfo.gSessionObj = new WdBaseInfo.Session(id, sessionId != null ? sessionId : "wdsession-" + id);
		listener.finishLoginProcess(0);
	}

	public void wdSwitchAccount(Activity activity, Context context, WeeDongCallBackListener.OnLoginProcessListener listener) {
		wdLogin(activity, context, listener);
	}

	public void wdLogout(Activity activity, WeeDongCallBackListener.OnCallbackListener listener) {
		WdBaseInfo.gSessionObj = null;
		listener.callback(0);
	}

	public void wdPayForCoin(String tradeId, int coins, String ext, String serverId, Activity activity, WeeDongCallBackListener.OnPayProcessListener listener) {
		lastOrderId = tradeId;
		boolean paid = nextPaid;
		nextPaid = false;
		listener.finishPayProcess(paid ? 0 : -152);
	}
}
