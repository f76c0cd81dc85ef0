// Stand-in for the Xunlei Niux mobile game SDK: only the members this project calls; not the vendor's code.
package com.xunlei.niux.mobilegame.sdk.platform;

import android.app.Activity;

import com.xunlei.niux.mobilegame.sdk.listener.NiuxMobileGameListener;
import com.xunlei.niux.mobilegame.sdk.vo.User;

public class NiuxMobileGame {
	/** Channel user id of the next sign-in, set by a test; null: one made from the game id. */
	public static String userId;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set only by a test: the next charge screen reports a finished charge; used once. */
	public static boolean nextPaid;
	/** Extra (order id ___ product id) of the last charge our code opened. */
	public static String lastExt;

	private static final NiuxMobileGame instance = new NiuxMobileGame();
	private NiuxMobileGameListener listener;
	private String gameId;
	private String appKey;
	private User user;

	public static NiuxMobileGame getInstance() {
		return instance;
	}

	public void initMobileGame(String gameId, String gameName, double exchangeRate, String exchangeUnit, String channelId, String appKey, NiuxMobileGameListener listener, Activity activity) {
		this.gameId = gameId;
		this.appKey = appKey;
		this.listener = listener;
		listener.onSDKInitialized(200);
	}

	public void login(Activity activity) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onLoginFinish(1, null);
			return;
		}
		String id = userId != null ? userId : "xunlei_" + gameId;
		user = new User(id, Integer.toHexString((id + appKey).hashCode()));
		listener.onLoginFinish(0, user);
	}

	public void changeUser(Activity activity) {
		user = null;
		login(activity);
	}

	public void logout(Activity activity) {
		user = null;
		listener.onLogout();
	}

	public boolean isLogin() {
		return user != null;
	}

	public User getLoginUser() {
		return user;
	}

	/** Opens the charge screen; only a paid charge reports back (the user closing it reports nothing). */
	public void chargeCenter(Activity activity, String roleId, String serverId, int money, String ext) {
		lastExt = ext;
		if (nextPaid) {
			nextPaid = false;
			listener.onChargeFinish(money, ext, "success");
		}
	}

	public void hideWaiting() {
	}

	public void createFloatView(Activity activity) {
	}

	public void destoryFloatView(Activity activity) {
	}
}
