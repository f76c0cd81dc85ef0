// Stand-in for Google Play services: only the members this project calls; not the vendor's code.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public class Plus {
	public static final Object API = new Object();
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
	public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");
	public static final Account AccountApi = new Account();
	/** The signed-in account; a test may set another. */
	public static String accountName = "player@example.com";

	public static class Account {
		public void clearDefaultAccount(GoogleApiClient client) {
		}

		public String getAccountName(GoogleApiClient client) {
			return accountName;
		}
	}
}
