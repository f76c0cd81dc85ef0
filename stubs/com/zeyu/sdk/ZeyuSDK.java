// Stand-in for the Zeyu SDK: only the members this project calls; not the vendor's code.
package com.zeyu.sdk;

import android.content.Context;

import com.zeyu.sdk.object.ZeyuUserInfo;

public class ZeyuSDK {
	/** Channel user id of the next sign-in, set by a test; null: one made from the app's package. */
	public static String userId;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set only by a test: the next payment is paid; used once. */
	public static boolean nextPaid;
	/** Extra (order id ___ product id) of the last payment our code opened. */
	public static String lastExt;

	private static ZeyuSDK instance;
	private final String packageName;

	private ZeyuSDK(Context context) {
		packageName = context.getPackageName();
	}

	public static synchronized ZeyuSDK getInstance(Context context) {
		if (instance == null) {
			instance = new ZeyuSDK(context);
		}
		return instance;
	}

	public void init(ZeyuSDKInitListener listener) {
		listener.onInit(true);
	}

	public void login(ZeyuSDKLoginListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onLoginCanceled();
			return;
		}
		String id = userId != null ? userId : "zeyu_" + packageName;
		listener.onLoginSuccess(new ZeyuUserInfo(id, Integer.toHexString((id + packageName).hashCode())));
	}

	public void logout(ZeyuSDKLogoutListener listener) {
		listener.onLogoutSuccess();
	}

	public void fixedPurchase(Integer serverId, String ext, Integer roleId, int money, int rate, int type, String itemName, ZeyuSDKPurchaseListener listener) {
		lastExt = ext;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			listener.onTransactionFinished();
		} else {
			listener.onPurchaseCanceled();
		}
	}

	public void reportServerLogin(int serverId) {
	}
}
