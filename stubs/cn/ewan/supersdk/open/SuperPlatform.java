// Stand-in for the Ewan super SDK: only the members this project calls; not the vendor's code.
package cn.ewan.supersdk.open;

import android.app.Activity;

public class SuperPlatform {
	/** The signed-in Ewan user (openid); a test may set it, else it is made from the init input. */
	public static String openid;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. Otherwise the user cancels it. */
	public static boolean nextPaid;
	/** The last order (custom info) handed to the SDK and the last role data collected, for tests. */
	public static String lastOrderId;
	public static CollectInfo lastCollectInfo;
	private static final SuperPlatform instance = new SuperPlatform();
	private String appId;

	public static SuperPlatform getInstance() {
		return instance;
	}

	public void init(Activity activity, InitInfo info, SuperInitListener listener) {
		appId = info.appId;
		listener.onSuccess();
	}

	public void login(Activity activity, SuperLoginListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onLoginCancel();
			return;
		}
		String id = openid != null ? openid : "ewan-" + appId;
		listener.onLoginSuccess(new SuperLogin(id, "token-" + id));
	}

	public void logout(Activity activity, SuperLogoutListener listener) {
		listener.onGameExit();
	}

	public void exit(Activity activity) {
	}

	public boolean isHasSwitchAccount() {
		return false;
	}

	public void switchAccount(Activity activity) {
	}

	public void pay(Activity activity, PayInfo info, SuperPayListener listener) {
		lastOrderId = info.customInfo;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			listener.onComplete();
		} else {
			listener.onCancel();
		}
	}

	public void collectData(Activity activity, CollectInfo info) {
		lastCollectInfo = info;
	}

	public void onCreate(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}
}
