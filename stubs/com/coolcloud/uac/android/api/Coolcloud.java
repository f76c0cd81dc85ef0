// Stand-in for the Coolpad Coolcloud account SDK: only the members this project calls; not the vendor's code.
package com.coolcloud.uac.android.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.coolcloud.uac.android.gameassistplug.GameAssistApi;

public class Coolcloud {
	/** The authorization code the sign-in returns; a test may set it, else it is made from the init input. */
	public static String code;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Whether a Coolcloud account is signed in (till its logout), for tests. */
	public static boolean signedIn;
	private final String appId;

	private Coolcloud(String appId) {
		this.appId = appId;
	}

	public static Coolcloud get(Activity activity, String appId) {
		return new Coolcloud(appId);
	}

	public void login(Activity activity, Bundle input, Handler handler, OnResultListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onCancel();
			return;
		}
		signedIn = true;
		Bundle result = new Bundle();
		result.putString("code", code != null ? code : "coolpad-" + appId);
		listener.onResult(result);
	}

	public void loginNew(Activity activity, Bundle input, Handler handler, OnResultListener listener) {
		login(activity, input, handler, listener);
	}

	public void logout(Activity activity) {
		signedIn = false;
	}

	public GameAssistApi getGameAssistApi(Activity activity) {
		return new GameAssistApi();
	}
}
