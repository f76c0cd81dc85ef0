// Stand-in for the Kingsoft (jinshan) game SDK: only the members this project calls; not the vendor's code.
package com.ijinshan.ksmglogin.manager;

import android.app.Activity;

import com.ijinshan.ksmglogin.inteface.IKSGameSdkCallback;

public class KSGameSdkManager {
	private static final KSGameSdkManager instance = new KSGameSdkManager();
	/** The signed-in Kingsoft user; a test may set it, else it is made from the init input. */
	public static String uid;
	public static String token;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. */
	public static boolean nextPaid;
	/** The order id the SDK got for the last payment, for tests. */
	public static String lastOrderId;
	private IKSGameSdkCallback callback;
	private String pkg;

	public static KSGameSdkManager getInstance() {
		return instance;
	}

	public void init(Activity activity, IKSGameSdkCallback cb) {
		callback = cb;
		pkg = activity.getPackageName();
	}

	public void login(Activity activity) {
		if (cancelLogin) {
			cancelLogin = false;
			callback.onLoginResult(false, null, null, null);
		} else {
			String id = uid != null ? uid : "ks-" + pkg;
			callback.onLoginResult(true, id, id, token != null ? token : "kstoken-" + id);
		}
	}

	public void logout(Activity activity) {
		callback.onLogout();
	}

	public void quit(Activity activity) {
		callback.onQuitGame();
	}

	public void entryGame(Activity activity) {
	}

	public void pay(String orderId, String priceFen, String serverId, String ext) {
		lastOrderId = orderId;
		boolean paid = nextPaid;
		nextPaid = false;
		callback.onPayResult(paid);
	}
}
