// Stand-in for the AnFan (anfeng) pay SDK: only the members this project calls; not the vendor's code.
package com.anfeng.pay;

import android.os.Handler;
import android.os.Looper;

public class AnFanLogin {
	/** The signed-in AnFan user; a test may set it, else it is made from the init input. */
	public static String uid;
	/** Set by a test or the start: the next sign-in is cancelled (the user closes the login screen; the SDK calls nothing back). */
	public static boolean cancelLogin;
	static String signedIn;
	static OnLoginSuc listener;

	public static interface OnLoginSuc {
		void onLoginSuc(String uid, String uuid, String ucid);
	}

	public static void setOnLoginSuc(OnLoginSuc onLoginSuc) {
		listener = onLoginSuc;
	}

	static void open() {
		if (cancelLogin) {
			cancelLogin = false;
			return;
		}
		// the listener is registered after anfanLogin returns: answer from the main looper
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				signedIn = uid != null ? uid : "anfan-" + AnFanUserInfo.getInstance().privateKey;
				if (listener != null) {
					listener.onLoginSuc(signedIn, "uuid-" + signedIn, "ucid-" + signedIn);
				}
			}
		});
	}
}
