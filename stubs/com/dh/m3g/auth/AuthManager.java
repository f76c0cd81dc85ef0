// Stand-in for the Dianhun m3g auth SDK: only the members this project calls; not the vendor's code.
package com.dh.m3g.auth;

import android.app.Activity;

public class AuthManager {
	/** The signed-in Dianhun user id; a test may set it, else it is made from the init input. */
	public static String uid;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	private final String appId;

	private AuthManager(String appId) {
		this.appId = appId;
	}

	public static AuthManager initInstance(Activity activity, String appId, String secretKey, String packageName) {
		return new AuthManager(appId);
	}

	public void logout() {
	}

	public void authorise(OnAuthResultListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onAuthResult(-1, "cancel", null, null, null);
			return;
		}
		String id = uid != null ? uid : "dh-" + appId;
		listener.onAuthResult(1, "ok", id, "name-" + id, "token-" + id);
	}
}
