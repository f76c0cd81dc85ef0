// Stand-in for the 37wan (sy37) SDK: only the members this project calls; not the vendor's code.
package com.sqwan.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sqwan.msdk.api.SQAppConfig;
import com.sqwan.msdk.api.SQResultListener;

import java.util.HashMap;

public class SQwanCore {
	/** The 37wan login token of the next sign-in, set by a test; null: one made from the init input. */
	public static String token;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. Otherwise the user cancels. */
	public static boolean nextPaid;
	/** The order id of the last payment and the last role info submitted, for tests. */
	public static String lastOrderId;
	public static HashMap<String, String> lastRoleInfo;
	private static final SQwanCore instance = new SQwanCore();
	private String appKey;
	private String pkg;

	public static SQwanCore getInstance() {
		return instance;
	}

	/** The app key comes from the game's assets; without one the SDK uses the package name. */
	public void init(Context context, String key, SQResultListener listener) {
		pkg = context.getPackageName();
		appKey = key != null ? key : pkg;
		listener.onSuccess(new Bundle());
	}

	public void setSwitchAccountListener(SQResultListener listener) {
	}

	/** The game is the app key, the partner the package. */
	public SQAppConfig getAppConfig() {
		return new SQAppConfig(appKey, pkg, "");
	}

	public void login(Activity activity, SQResultListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onFailture(-1, "cancel");
			return;
		}
		Bundle b = new Bundle();
		b.putString("token", token != null ? token : "sq-" + appKey);
		listener.onSuccess(b);
	}

	public void changeAccount(Activity activity, SQResultListener listener) {
		login(activity, listener);
	}

	public void logout(Activity activity, SQResultListener listener) {
		listener.onSuccess(new Bundle());
	}

	public void pay(Activity activity, String cpOrderId, String currencyName, String currencyName2, String serverId,
			String serverName, String ext, String roleId, String roleName, int roleLevel, int yuan, int rate,
			SQResultListener listener) {
		lastOrderId = cpOrderId;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			listener.onSuccess(new Bundle());
		} else {
			listener.onFailture(-1, "cancel");
		}
	}

	public void submitRoleInfo(HashMap<String, String> roleInfo) {
		lastRoleInfo = roleInfo;
	}

	public void creatRole(Activity activity, String serverId) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
