// Stand-in for the 5gwan (fgwan) multi SDK: only the members this project calls; not the vendor's code.
package com.fgwansdk;

import android.app.Activity;
import android.os.Bundle;

import com.fivegwan.multisdk.api.ResultListener;

public class FGwan {
	/** The signed-in 5gwan user id; a test may set it, else it is made from the init input. */
	public static String userid;
	/** Set by a test or the start: the next sign-in is cancelled (the user closes the login). */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. Otherwise the user cancels it. */
	public static boolean nextPaid;
	/** The last order handed to the SDK, for tests. */
	public static String lastOrderId;
	private final String appId;

	public FGwan(Activity activity, String appId, String appKey) {
		this.appId = appId;
	}

	public void setSwitchAccountListener(ResultListener listener) {
	}

	public void login(ResultListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onFailture(-1, "cancel");
			return;
		}
		String id = userid != null ? userid : "fg-" + appId;
		Bundle bundle = new Bundle();
		bundle.putString("userid", id);
		bundle.putString("token", "token-" + id);
		listener.onSuccess(bundle);
	}

	public void changeAccount(Activity activity, ResultListener listener) {
		login(listener);
	}

	public void logout(Activity activity, ResultListener listener) {
		listener.onSuccess(new Bundle());
	}

	public void pay(String productName, int amount, String orderId, String serverId, ResultListener listener) {
		lastOrderId = orderId;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			listener.onSuccess(new Bundle());
		} else {
			listener.onFailture(-1, "cancel");
		}
	}

	public void onResume() {
	}

	public void onStop() {
	}
}
