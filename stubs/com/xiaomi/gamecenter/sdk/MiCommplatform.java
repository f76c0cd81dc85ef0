// Stand-in for the Xiaomi game center SDK: only the members this project calls; not the vendor's code.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

public class MiCommplatform {
	/** Channel user id (numeric) of the next sign-in, set by a test; 0: one made from the app id. */
	public static long userId;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set only by a test: the next payment is paid; used once. */
	public static boolean nextPaid;
	/** Order id and role info of the last payment our code opened. */
	public static String lastOrderId;
	public static Bundle lastRoleInfo;

	private static final MiCommplatform instance = new MiCommplatform();
	private MiAppInfo appInfo;

	public static void Init(Context context, MiAppInfo info) {
		instance.appInfo = info;
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void update_screen_orientation(ScreenOrientation orientation) {
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.finishLoginProcess(-12, null);
			return;
		}
		long uid = userId != 0 ? userId : Math.abs((long) String.valueOf(appInfo.getAppId()).hashCode());
		listener.finishLoginProcess(0, new MiAccountInfo(uid, Long.toHexString((uid + appInfo.getAppId()).hashCode())));
	}

	public int miUniPayOnline(Activity activity, MiBuyInfoOnline info, Bundle roleInfo, OnPayProcessListener listener) {
		lastOrderId = info.cpOrderId;
		lastRoleInfo = roleInfo;
		boolean paid = nextPaid;
		nextPaid = false;
		listener.finishPayProcess(paid ? 0 : -18003);
		return 0;
	}
}
