// Stand-in for the XXWan SDK: only the members this project calls; not the vendor's code.
package cn.xxwan.sdkall.mx;

import android.app.Activity;
import android.content.Context;

import cn.xxwan.sdkall.frame.eneity.XXLoginCallbackInfo;
import cn.xxwan.sdkall.frame.eneity.XXSdkQuitInfo;
import cn.xxwan.sdkall.frame.eneity.XXWanSDKLoginInfo;
import cn.xxwan.sdkall.frame.eneity.XXWanSDKPayInfo;
import cn.xxwan.sdkall.frame.listener.OnXXwanAPiListener;

public class XXwanSdkAllManager {
	/** Channel user id of the next sign-in, set by a test; null: one made from the platform and game ids. */
	public static String userId;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set only by a test: the next payment is paid; used once. */
	public static boolean nextPaid;
	/** Callback info (order id ___ product id) of the last payment our code opened. */
	public static String lastCallBackInfo;

	private static XXwanSdkAllManager instance;
	private static int platformId;
	private OnXXwanAPiListener loginListener;
	private OnXXwanAPiListener exitListener;
	private OnXXwanAPiListener paymentListener;

	public static void initSdk(Activity activity, int platform, OnXXwanAPiListener listener) {
		platformId = platform;
		listener.onSuccess(null, 0);
	}

	public static synchronized XXwanSdkAllManager getInstance(Context context) {
		if (instance == null) {
			instance = new XXwanSdkAllManager();
		}
		return instance;
	}

	public void setMloginListener(OnXXwanAPiListener listener) {
		loginListener = listener;
	}

	public void setMLogoutListener(OnXXwanAPiListener listener) {
	}

	public void setMexitListener(OnXXwanAPiListener listener) {
		exitListener = listener;
	}

	public void setMpaymentListener(OnXXwanAPiListener listener) {
		paymentListener = listener;
	}

	public void showLoginView(Activity activity, XXWanSDKLoginInfo info) {
		if (cancelLogin) {
			cancelLogin = false;
			loginListener.onFial("cancel", -1);
			return;
		}
		XXLoginCallbackInfo result = new XXLoginCallbackInfo();
		result.statusCode = 0;
		result.userId = userId != null ? userId : "xxwan_" + platformId + "_" + info.gameId;
		result.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		result.sign = Integer.toHexString((result.userId + result.timestamp + info.serverId).hashCode());
		loginListener.onSuccess(result, 0);
	}

	public void showExitView(Activity activity) {
		XXSdkQuitInfo info = new XXSdkQuitInfo();
		info.which = 2;
		exitListener.onSuccess(info, 0);
	}

	public void showPayView(Activity activity, XXWanSDKPayInfo info) {
		lastCallBackInfo = info.callBackInfo;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			paymentListener.onSuccess(null, 0);
		} else {
			paymentListener.onFial("cancel", -1);
		}
	}

	public void handlerToolFloat(Activity activity, boolean show) {
	}

	public void doDestoryOut(Activity activity) {
	}
}
