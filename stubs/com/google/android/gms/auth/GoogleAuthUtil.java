// Stand-in for Google Play services: only the members this project calls; not the vendor's code.
package com.google.android.gms.auth;

import android.content.Context;

public class GoogleAuthUtil {
	/** When a test sets this, getToken returns it; otherwise the token is built from account and scope. */
	public static String token;

	public static String getToken(Context context, String accountName, String scope) throws Exception {
		return token != null ? token : "ya29." + Integer.toHexString((accountName + " " + scope).hashCode());
	}
}
