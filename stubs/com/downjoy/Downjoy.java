// Stand-in for the Downjoy (dangle) SDK: only the members this project calls; not the vendor's code.
package com.downjoy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Downjoy {
	/** The signed-in Downjoy user (umid); a test may set it, else it is made from the init input. */
	public static String umid;
	/** Set by a test or the start: the next sign-in is cancelled (the user closes the login dialog). */
	public static boolean cancelLogin;
	/** Set by a test: the next sign-in fails (2001). */
	public static boolean failLogin;
	/** Set by a test only: the next payment is paid. Otherwise the user cancels it. */
	public static boolean nextPaid;
	/** The last order handed to the SDK, for tests. */
	public static String lastOrderId;
	private final String appId;
	private LogoutListener logoutListener;

	private Downjoy(String appId) {
		this.appId = appId;
	}

	public static Downjoy getInstance(Activity activity, String merchantId, String appId, String serverSeqNum, String appKey, final InitListener listener) {
		// the caller stores the instance after this returns: answer from the main looper
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitComplete();
			}
		});
		return new Downjoy(appId);
	}

	public void showDownjoyIconAfterLogined(boolean show) {
	}

	public void setInitLocation(int location) {
	}

	public void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	public void openLoginDialog(Activity activity, CallbackListener<LoginInfo> listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.callback(2002, null);
			return;
		}
		if (failLogin) {
			failLogin = false;
			listener.callback(2001, new LoginInfo(null, null));
			return;
		}
		String id = umid != null ? umid : "dj-" + appId;
		listener.callback(2000, new LoginInfo(id, "token-" + id));
	}

	public void openPaymentDialog(Activity activity, float amount, String productName, String body, String orderId, String serverId, String userId, CallbackListener<String> listener) {
		lastOrderId = orderId;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			listener.callback(2000, "dj-" + orderId);
		} else {
			listener.callback(2002, null);
		}
	}

	public void openExitDialog(Activity activity, CallbackListener<String> listener) {
		listener.callback(2000, null);
	}

	public void logout(Activity activity) {
		logoutListener.onLogoutSuccess();
	}

	public void pause() {
	}

	public void resume(Activity activity) {
	}

	public void destroy() {
	}
}
