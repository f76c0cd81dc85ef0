// Stand-in for the Muzhiwan (mzw) SDK: only the members this project calls; not the vendor's code.
package com.muzhiwan.sdk.core;

import android.app.Activity;

import com.muzhiwan.sdk.core.callback.MzwInitCallback;
import com.muzhiwan.sdk.core.callback.MzwLoignCallback;
import com.muzhiwan.sdk.core.callback.MzwPayCallback;
import com.muzhiwan.sdk.service.MzwOrder;

public class MzwSdkController {
	/** Session id of the next sign-in, set by a test; null: one made from the init input. */
	public static String sessionId;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. Otherwise the user cancels. */
	public static boolean nextPaid;
	/** The last order handed to doPay, for tests. */
	public static MzwOrder lastOrder;
	private static final MzwSdkController instance = new MzwSdkController();
	private String pkg;
	private MzwLoignCallback loginCallback;

	public static MzwSdkController getInstance() {
		return instance;
	}

	public void init(Activity activity, int orientation, MzwInitCallback callback) {
		pkg = activity.getPackageName();
		callback.onResult(1, "ok");
	}

	public void doLogin(MzwLoignCallback callback) {
		loginCallback = callback;
		if (cancelLogin) {
			cancelLogin = false;
			callback.onResult(0, null);
		} else {
			callback.onResult(1, sessionId != null ? sessionId : "mzw-" + pkg);
		}
	}

	/** Signs out and tells the login callback registered earlier (a non-1 state). */
	public void doLogout() {
		if (loginCallback != null) {
			loginCallback.onResult(0, null);
		}
	}

	public void doPay(MzwOrder order, MzwPayCallback callback) {
		lastOrder = order;
		boolean paid = nextPaid;
		nextPaid = false;
		callback.onResult(paid ? 1 : 4, order);
	}

	public void destory() {
	}
}
