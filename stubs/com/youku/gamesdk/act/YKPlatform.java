// Stand-in for the Youku game SDK: only the members this project calls; not the vendor's code.
package com.youku.gamesdk.act;

import android.app.Activity;
import android.content.Context;

import com.youku.gamesdk.data.Bean;
import com.youku.gamesdk.data.YKGameUser;
import com.youku.gamesdk.data.YKPayBean;

public class YKPlatform {
	/** Channel user id of the next sign-in, set by a test; null: one made from the app's package. */
	public static String userId;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set only by a test: the next payment is paid; used once. */
	public static boolean nextPaid;
	/** Pay bean of the last payment our code opened. */
	public static YKPayBean lastPayBean;

	static String packageName;

	public static void autoLogin(YKCallBack callBack, Activity activity) {
		if (cancelLogin) {
			cancelLogin = false;
			callBack.onFailed("cancel");
			return;
		}
		String id = userId != null ? userId : "youku_" + packageName;
		callBack.onSuccess(new YKGameUser(id));
	}

	public static void logout(Context context) {
	}

	public static void startYKFloat(Activity activity, YKCallBackWithContext callBack) {
	}

	public static void startYKFloat(Activity activity) {
	}

	public static void closeYKFloat(Activity activity) {
	}

	public static void quit(Activity activity, YKCallBack callBack) {
		callBack.onSuccess(new Bean());
	}

	public static void doPay(Activity activity, YKPayBean payBean, YKCallBack callBack) {
		lastPayBean = payBean;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			callBack.onSuccess(new Bean());
		} else {
			callBack.onFailed("cancel");
		}
	}
}
