// Stand-in for the Taiwan Mobile SSO SDK: only the members this project calls; not the vendor's code.
package com.twm.android.ssoutil;

import android.app.Activity;

public class TWMAuth {
	/** When a test sets this, sign-in gives this uid; otherwise it is built from the app's package. */
	public static String uid;

	public TWMAuth(int timeoutSeconds) {
	}

	public void getLoginData(Activity activity, TWMAuthListener listener, String networkType) {
		if ("3".equals(networkType)) {
			listener.onComplete(new LoginData("-1", null));
			return;
		}
		listener.onComplete(new LoginData("0", uid != null ? uid : "twm" + Math.abs(activity.getPackageName().hashCode())));
	}
}
