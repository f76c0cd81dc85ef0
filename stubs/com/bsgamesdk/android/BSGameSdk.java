// Stand-in for the bilibili game SDK (BSGameSdk): only the members this project calls; not the vendor's code.
package com.bsgamesdk.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;

public class BSGameSdk {
	/** The signed-in bilibili user; a test may set it, else it is made from the init input. */
	public static String user;
	/** Set by a test or the start: the next sign-in is cancelled (error 6001). */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. Otherwise the user cancels it (6001). */
	public static boolean nextPaid;
	/** The last order handed to the SDK, for tests. */
	public static String lastOrderId;
	private final String appId;

	private BSGameSdk(String appId) {
		this.appId = appId;
	}

	public static BSGameSdk initialize(boolean debug, Activity activity, String merchantId, String appId, String serverId, String appKey, Handler handler) {
		return new BSGameSdk(appId);
	}

	public void login(CallbackListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onFailed(new BSGameSdkError(6001, "cancel"));
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("access_token", "token-" + (user != null ? user : "bili-" + appId));
		listener.onSuccess(bundle);
	}

	public void logout(CallbackListener listener) {
		listener.onSuccess(new Bundle());
	}

	public void notifyZone(String serverId, String serverName, String roleId, String roleName) {
	}

	public void pay(int uid, String uname, String roleName, String serverId, int totalFee, int gameMoney, String orderId, String subject, String body, String extension, OrderCallbackListener listener) {
		lastOrderId = orderId;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			listener.onSuccess(orderId, "bs-" + orderId);
		} else {
			listener.onFailed("6001", new BSGameSdkError(6001, "cancel"));
		}
	}
}
