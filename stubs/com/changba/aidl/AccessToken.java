// Stand-in for the Changba SSO SDK: only the members this project calls; not the vendor's code.
package com.changba.aidl;

public class AccessToken {
	private final String token;

	public AccessToken(String token) {
		this.token = token;
	}

	public String getAccess_token() {
		return token;
	}
}
