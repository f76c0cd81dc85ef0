// Stand-in for the Huawei game SDK: only the members this project calls; not the vendor's code.
package com.huawei.opensdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

import java.util.HashMap;

public class OpenSDK {
	/** The signed-in Huawei user; a test may set it, else it is made from the init input. */
	public static String userID;
	public static String accessToken;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	private static UserInfo userInfo;
	private static String appId;

	public static int init(Activity activity, String applicationID, String payID, String buoyPrivateKey, UserInfo info) {
		userInfo = info;
		appId = applicationID;
		return 0;
	}

	public static void start() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("loginStatus", cancelLogin ? "0" : "1");
		if (!cancelLogin) {
			map.put("userID", userID != null ? userID : "hw-" + appId);
			map.put("accesstoken", accessToken != null ? accessToken : "hwtoken-" + appId);
		}
		cancelLogin = false;
		userInfo.dealUserInfo(map);
	}
}
