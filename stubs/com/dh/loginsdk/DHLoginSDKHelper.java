// Stand-in for the Dianhun login SDK: only the members this project calls; not the vendor's code.
package com.dh.loginsdk;

import android.app.Activity;

import com.dh.loginsdk.entities.LoginReturn;
import com.dh.loginsdk.entities.LoginSDKConfig;
import com.dh.loginsdk.listener.LoginListening;

public class DHLoginSDKHelper {
	/** The signed-in Dianhun user id; a test may set it, else it is made from the init input. */
	public static String uid;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	private static final DHLoginSDKHelper instance = new DHLoginSDKHelper();
	private LoginSDKConfig config = new LoginSDKConfig();

	public static DHLoginSDKHelper getInstance() {
		return instance;
	}

	public LoginSDKConfig getLoginSDKConfig() {
		return config;
	}

	public void setLoginConfig(Activity activity, LoginSDKConfig loginConfig) {
		config = loginConfig;
	}

	public void OpenLogin(Activity activity, LoginListening listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.OnFailure(-1, "cancel");
			return;
		}
		String id = uid != null ? uid : "dh-" + config.appId;
		listener.OnSuccess(new LoginReturn(id, "token-" + id));
	}
}
