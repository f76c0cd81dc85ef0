// Stand-in for the Kuaiyong (AnGuo) game SDK: only the members this project calls; not the vendor's code.
package com.anguotech.sdk.bean;

public class UserInfoLogin {
	private final String tokenKey;

	public UserInfoLogin(String tokenKey) {
		this.tokenKey = tokenKey;
	}

	public String getToken_key() {
		return tokenKey;
	}
}
