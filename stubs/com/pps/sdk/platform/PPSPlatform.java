// Stand-in for the PPS game platform SDK: only the members this project calls; not the vendor's code.
package com.pps.sdk.platform;

import android.app.Activity;

public class PPSPlatform {
	/** The signed-in PPS user id, set by a test; null: one made from the app id. */
	public static String uid;
	/** Set by a test or the start: the next sign-in is cancelled (the user leaves the sign-in screen). */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. Otherwise the user leaves the pay screen. */
	public static boolean nextPaid;
	/** The order id of the last payment, for tests. */
	public static String lastOrderId;
	/** The server id of the last enterGame, for tests. */
	public static String lastServer;
	private static final PPSPlatform instance = new PPSPlatform();
	private String appId;

	public static PPSPlatform getInstance() {
		return instance;
	}

	public void initPlatform(Activity activity, String appId, PPSPlatformListener listener) {
		this.appId = appId;
		listener.initResult(1);
	}

	public void ppsLogin(Activity activity, PPSPlatformListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.leavePlatform();
			return;
		}
		PPSUser user = new PPSUser();
		user.uid = uid != null ? uid : "pps-" + appId;
		user.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		user.sign = Integer.toHexString((appId + user.uid + user.timestamp).hashCode());
		listener.loginResult(1, user);
	}

	public void ppsChangeAccount(Activity activity, PPSPlatformListener listener) {
		ppsLogin(activity, listener);
	}

	/** Signs out; the user leaves the platform (the game exits). */
	public void ppsLogout(Activity activity, PPSPlatformListener listener) {
		listener.leavePlatform();
	}

	public boolean ppsPayment(Activity activity, int yuan, String roleId, String serverId, String orderId, PPSPlatformListener listener) {
		lastOrderId = orderId;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			listener.paymentResult(2);
		} else {
			listener.leavePlatform();
		}
		return true;
	}

	public void enterGame(Activity activity, String serverId) {
		lastServer = serverId;
	}
}
