// Stand-in for the vivo account SDK: only the members this project calls; not the vendor's code.
package com.vivo.account.base.accounts;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VivoAccountManager {
	/** Channel user id of the next sign-in, set by a test; null: one made from the app's package. */
	public static String userId;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;

	private static VivoAccountManager instance;
	final List<OnVivoAccountChangedListener> listeners = new ArrayList<OnVivoAccountChangedListener>();
	final String packageName;

	private VivoAccountManager(Context context) {
		packageName = context.getPackageName();
	}

	public static synchronized VivoAccountManager getInstance(Context context) {
		if (instance == null) {
			instance = new VivoAccountManager(context);
		}
		return instance;
	}

	public void registeListener(OnVivoAccountChangedListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegistListener(OnVivoAccountChangedListener listener) {
		listeners.remove(listener);
	}

	/** Called by the login screen: tells every registered listener how the sign-in ended. */
	public void finishLogin() {
		boolean cancel = cancelLogin;
		cancelLogin = false;
		String openId = userId != null ? userId : "vivo_" + packageName;
		for (OnVivoAccountChangedListener l : new ArrayList<OnVivoAccountChangedListener>(listeners)) {
			if (cancel) {
				l.onAccountLoginCancled();
			} else {
				l.onAccountLogin(openId, openId, Integer.toHexString((openId + packageName).hashCode()));
			}
		}
	}

	public static void vivoAccountStartAssistView(Activity activity) {
	}

	public static void vivoAccountonDestroy(Activity activity) {
	}

	public static void vivoAccountreportRoleInfo(String roleId, String roleLevel, String serverId, String roleName, Activity activity, String serviceAreaName) {
	}
}
