// Stand-in for the China Mobile game base billing SDK (cmgame): only the members this project calls; not the vendor's code.
package cn.cmgame.billing.api;

import android.app.Activity;

public class GameInterface {
	/** When a test sets this, sign-in gives this user id; otherwise it is built from the game name and provider. */
	public static String userId;
	/** Only a test sets this: the next doBilling is answered paid (1) once; otherwise cancelled (3). */
	public static boolean payNext;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** The last order handed to doBilling, for tests. */
	public static String lastOrderId;

	public static void initializeApp(Activity activity) {
	}

	public static void initializeApp(Activity activity, String gameName, String provider, String serviceTel, String sessionId, ILoginCallback callback) {
		if (callback != null && cancelLogin) {
			cancelLogin = false;
			callback.onResult(3, null, null);
		} else if (callback != null) {
			callback.onResult(1, userId != null ? userId : "cm" + Math.abs((gameName + "|" + provider).hashCode()), null);
		}
	}

	public static void doBilling(Activity activity, boolean useSms, boolean isRepeated, String billingIndex, String orderId, IPayCallback callback) {
		lastOrderId = orderId;
		if (payNext) {
			payNext = false;
			callback.onResult(1, billingIndex, orderId == null ? "" : orderId);
		} else {
			callback.onResult(3, billingIndex, "");
		}
	}

	public static void exit(Activity activity, GameExitCallback callback) {
		callback.onConfirmExit();
	}

	public static void exitApp() {
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface ILoginCallback {
		void onResult(int resultCode, String userId, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}
}
