// Stand-in for the Zhangyue (iReader) account and pay SDK: only the members this project calls; not the vendor's code.
package com.zhangyue.iReader.account;

import android.app.Activity;

public class AccountHelper {
	/** Channel user id (open uid) of the next sign-in, set by a test; null: one made from the app id. */
	public static String userId;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;

	private final String appId;
	private final IAccountProviderListener listener;

	public AccountHelper(String appId, IAccountProviderListener listener) {
		this.appId = appId;
		this.listener = listener;
	}

	public void getAccount(Activity activity, boolean forceDialog) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onResult(false, null, null);
			return;
		}
		String openUid = userId != null ? userId : "zhangyue_" + appId;
		listener.onResult(true, openUid, openUid + "." + Integer.toHexString((openUid + appId).hashCode()));
	}
}
