// Stand-in for the OneMobile SDK: only the members this project calls; not the vendor's code.
package me.onemobile.sdk;

import android.app.Activity;

import me.onemobile.sdk.bean.AuthInfo;

/** The sign-in entry point (the tree never shows the vendor's own; this name is the stand-in's). */
public class OneMobileSDK {
	/** The signed-in OneMobile user, set by a test; null: one made from the caller's package. */
	public static String uid;
	public static String token;
	/** How the user signed in, set by a test; null: a OneMobile account (type "1"). */
	public static AuthInfo authInfo;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;

	public static void login(Activity activity, LoginListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onCanceled();
			return;
		}
		String id = uid != null ? uid : "om-" + activity.getPackageName();
		listener.onSucceeded(id, token != null ? token : "omtoken-" + id,
				authInfo != null ? authInfo : new AuthInfo("1", id, ""));
	}
}
