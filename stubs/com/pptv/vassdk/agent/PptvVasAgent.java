// Stand-in for the PPTV VAS agent SDK: only the members this project calls; not the vendor's code.
package com.pptv.vassdk.agent;

import android.app.Activity;

import com.pptv.vassdk.agent.listener.ExitDialogListener;
import com.pptv.vassdk.agent.listener.LoginListener;
import com.pptv.vassdk.agent.listener.PayListener;
import com.pptv.vassdk.agent.model.LoginResult;
import com.pptv.vassdk.agent.model.PayResult;

public class PptvVasAgent {
	/** The signed-in PPTV user, set by a test; null: one made from the game id. */
	public static String userId;
	public static String userName;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. Otherwise it fails. */
	public static boolean nextPaid;
	/** The order number of the last payment, for tests. */
	public static String lastOrderNo;
	private static String gid;

	public static void init(Activity activity, String gameId, String a, String b, boolean checkUpdate) {
		gid = gameId;
	}

	public static void showFloatingView(Activity activity) {
	}

	public static void releseFloatViewWindow() {
	}

	public static void startLoginActivity(Activity activity, LoginListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onLoginCancel();
			return;
		}
		String id = userId != null ? userId : "pptv-" + gid;
		listener.onLoginSuccess(new LoginResult(id, userName != null ? userName : id, "pptvsession-" + id));
	}

	public static void startPayActivity(Activity activity, String serverId, String roleId, String orderNo, int count,
			String price, String itemName, PayListener listener) {
		lastOrderNo = orderNo;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			listener.onPaySuccess(new PayResult());
		} else {
			listener.onPayFail(new PayResult());
		}
	}

	public static void onExit(Activity activity, ExitDialogListener listener) {
		listener.onExit();
	}
}
