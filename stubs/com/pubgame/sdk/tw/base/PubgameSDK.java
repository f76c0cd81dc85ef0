// Stand-in for the Pubgame SDK: only the members this project calls; not the vendor's code.
package com.pubgame.sdk.tw.base;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/** The TW variant: the same screens and hooks as com.pubgame.sdk.base.PubgameSDK. */
public class PubgameSDK {
	public static void init(Activity activity) {
	}

	public static void initPGTools(Activity activity) {
	}

	public static Intent checkVersion(Activity activity) {
		return null;
	}

	public static void directLogin(Activity activity, int requestCode) {
		com.pubgame.sdk.base.PubgameSDK.login(activity, requestCode, "LgoinToken");
	}

	public static void logoutForDirectLogin(Activity activity) {
	}

	public static void CPAComplete(Activity activity, String serverId) {
	}

	public static void purchaseWithExtraInfo(Activity activity, int requestCode, String serverId, JSONObject extra) {
		com.pubgame.sdk.base.PubgameSDK.purchaseWithExtraInfo(activity, requestCode, serverId, extra);
	}

	public static void showPGTools(Activity activity) {
	}

	public static void hidePGTools(Activity activity) {
	}

	public static void releasePGTools(Activity activity) {
	}
}
