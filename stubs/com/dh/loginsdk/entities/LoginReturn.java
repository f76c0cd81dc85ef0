// Stand-in for the Dianhun login SDK: only the members this project calls; not the vendor's code.
package com.dh.loginsdk.entities;

public class LoginReturn {
	private final String uid;
	private final String token;

	public LoginReturn(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
