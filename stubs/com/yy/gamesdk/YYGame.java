// Stand-in for the YY game SDK: only the members this project calls; not the vendor's code.
package com.yy.gamesdk;

import android.app.Activity;

import com.yy.gamesdk.common.RefreshEventManager;
import com.yy.gamesdk.common.RefreshEventManager.RefreshType;

/** Every result goes to the refresh listener. */
public class YYGame {
	/** Channel account of the next sign-in, set by a test; null: one made from the app id. */
	public static String userId;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set only by a test: the next payment is paid; used once. */
	public static boolean nextPaid;
	/** Pay info of the last payment our code opened. */
	public static PayInfo lastPayInfo;

	private static final YYGame instance = new YYGame();
	private RefreshEventManager.YYRefreshEventListener listener;
	private AppInfo appInfo;

	public static YYGame getInstance() {
		return instance;
	}

	public void addYYRefreshListener(RefreshEventManager.YYRefreshEventListener listener) {
		this.listener = listener;
	}

	public void init(Activity activity, AppInfo info) {
		appInfo = info;
		listener.onYYRefreshed(RefreshType.YY_INIT_SUCCESS, null);
	}

	public void login(Activity activity) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onYYRefreshed(RefreshType.YY_LOGIN_CANCEL, null);
			return;
		}
		String account = userId != null ? userId : "yy_" + appInfo.appId;
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		listener.onYYRefreshed(RefreshType.YY_LOGIN_SUCCESS, new LoginInfo(Integer.toHexString((account + time).hashCode()).toUpperCase(), time, account));
	}

	public void logout(Activity activity) {
		listener.onYYRefreshed(RefreshType.YY_LOGOUT_SUCCESS, null);
	}

	public void exitGame(Activity activity) {
		listener.onYYRefreshed(RefreshType.YY_EXIT_GAME, null);
	}

	public void pay(Activity activity, PayInfo info) {
		lastPayInfo = info;
		boolean paid = nextPaid;
		nextPaid = false;
		listener.onYYRefreshed(paid ? RefreshType.YY_PAY_SUCCESS : RefreshType.YY_PAY_CANCEL, null);
	}

	public void showFloatMenu(Activity activity) {
	}

	public void hideFloatMenu(Activity activity) {
	}

	public void enterGameServer(String serverId, String roleId, String roleName) {
	}

	public void OnCreateNewRole(String roleName) {
	}

	public void OnRoleLevelChanged(String roleName, int level) {
	}
}
