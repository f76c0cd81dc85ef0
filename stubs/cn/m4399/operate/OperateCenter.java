// Stand-in for the 4399 operate SDK: only the members this project calls; not the vendor's code.
package cn.m4399.operate;

import android.app.Activity;

public class OperateCenter {
	private static final OperateCenter instance = new OperateCenter();
	/** The signed-in 4399 user; a test may set it, else it is made from the init input. */
	public static String uid;
	public static String state;
	/** Set by a test or the start: the next sign-in is cancelled (code 18, login dialog closed). */
	public static boolean cancelLogin;
	/** Set by a test only: the next recharge is paid. */
	public static boolean nextPaid;
	/** The order id the SDK got for the last payment, for tests. */
	public static String lastOrderId;
	private OperateCenterConfig config;

	public interface OnInitGloabListener {
		void onInitFinished(boolean initSuccess, User user);

		void onSwitchUserAccountFinished(User user);

		void onUserAccountLogout(boolean success, int resultCode);
	}

	public interface OnLoginFinishedListener {
		void onLoginFinished(boolean success, int resultCode, User user);
	}

	public interface OnRechargeFinishedListener {
		void onRechargeFinished(boolean success, int resultCode, String msg);
	}

	public interface OnQuitGameListener {
		void onQuitGame(boolean success);
	}

	public static OperateCenter getInstance() {
		return instance;
	}

	public static String getResultMsg(int resultCode) {
		return resultCode == 18 ? "login dialog closed" : "error " + resultCode;
	}

	public void setConfig(OperateCenterConfig config) {
		this.config = config;
	}

	public void init(Activity activity, OnInitGloabListener listener) {
		listener.onInitFinished(true, null);
	}

	public void login(Activity activity, OnLoginFinishedListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onLoginFinished(false, 18, null);
			return;
		}
		String id = uid != null ? uid : "4399-" + (config == null ? "" : config.gameKey);
		listener.onLoginFinished(true, 0, new User(id, state != null ? state : "state-" + id));
	}

	public void switchAccount(Activity activity, OnLoginFinishedListener listener) {
		login(activity, listener);
	}

	public void recharge(Activity activity, int yuan, String orderId, String itemName, OnRechargeFinishedListener listener) {
		lastOrderId = orderId;
		boolean paid = nextPaid;
		nextPaid = false;
		listener.onRechargeFinished(paid, paid ? 0 : 1, paid ? "ok" : "cancelled");
	}

	public void shouldQuitGame(Activity activity, OnQuitGameListener listener) {
		listener.onQuitGame(true);
	}

	public void setServer(String serverId) {
	}

	public void destroy() {
	}
}
