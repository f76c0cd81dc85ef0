// Stand-in for Tencent MSDK: only the members this project calls; not the vendor's code.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.msdk.consts.EPlatform;

public class WGPlatform {
	/** The signed-in QQ/WeChat open id, set by a test; null: one made from the app id. */
	public static String openId;
	/** Set by a test or the start: the next sign-in is cancelled (QQ flag 1001, WeChat 2002). */
	public static boolean cancelLogin;
	private static WGPlatformObserver observer;
	private static MsdkBaseInfo info;
	/** The saved login (MSDK keeps it until WGLogout); null: none. */
	private static LoginRet record;

	public static boolean IsDifferentActivity(Activity activity) {
		return false;
	}

	public static void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
		info = baseInfo;
	}

	public static void WGSetPermission(int permission) {
	}

	public static void WGSetObserver(WGPlatformObserver o) {
		observer = o;
	}

	public static void handleCallback(Intent intent) {
	}

	public static boolean wakeUpFromHall(Intent intent) {
		return false;
	}

	public static void WGGetLoginRecord(LoginRet out) {
		if (record != null) {
			out.platform = record.platform;
			out.flag = record.flag;
			out.open_id = record.open_id;
			out.token.addAll(record.token);
		}
	}

	/** Signs in on the given platform and tells the observer; ePlatform_None (auto login) answers flag -2. */
	public static void WGLogin(EPlatform platform) {
		LoginRet ret = new LoginRet();
		ret.platform = platform.val();
		boolean qq = platform == EPlatform.ePlatform_QQ;
		if (platform == EPlatform.ePlatform_None) {
			ret.flag = -2;
		} else if (cancelLogin) {
			cancelLogin = false;
			ret.flag = qq ? 1001 : 2002;
		} else {
			ret.flag = 0;
			ret.open_id = openId != null ? openId : (qq ? "qq-" + info.qqAppId : "wx-" + info.wxAppId);
			ret.token.add(new TokenRet(qq ? 1 : 3, (qq ? "qqtoken-" : "wxtoken-") + ret.open_id));
			ret.token.add(new TokenRet(qq ? 2 : 5, (qq ? "qqpay-" : "wxrefresh-") + ret.open_id));
			record = ret;
		}
		if (observer != null) {
			observer.OnLoginNotify(ret);
		}
	}

	public static void WGLogout() {
		record = null;
	}

	public static void WGRefreshWXToken() {
	}

	public static String WGGetChannelId() {
		return "";
	}

	public static String WGGetRegisterChannelId() {
		return "";
	}

	public static void WGQueryQQMyInfo() {
	}

	public static void WGQueryWXMyInfo() {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onStop() {
	}

	public static void onRestart() {
	}

	public static void onDestory(Activity activity) {
	}
}
