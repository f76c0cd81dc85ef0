// Stand-in for the China Telecom egame SDK: only the members this project calls; not the vendor's code.
package egame.terminal.usersdk;

import android.app.Activity;

public class EgameUser {
	/** When a test sets these, sign-in gives this code / token; otherwise they are built from the client id. */
	public static String code, token;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;

	private static String lastCode;

	public static void start(Activity activity, int clientId, String loginUrl, CallBackListener listener) {
		if (activity == null || clientId == 0) {
			listener.onFailed(-1);
			return;
		}
		if (cancelLogin) {
			cancelLogin = false;
			listener.onCancel();
			return;
		}
		lastCode = code != null ? code : "eg" + Integer.toHexString((clientId + "|" + loginUrl).hashCode());
		listener.onSuccess(lastCode);
	}

	public static String getToken(Activity activity) {
		return token != null ? token : lastCode == null ? null : "egtoken-" + lastCode;
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}
