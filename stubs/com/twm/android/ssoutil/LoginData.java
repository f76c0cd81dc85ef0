// Stand-in for the Taiwan Mobile SSO SDK: only the members this project calls; not the vendor's code.
package com.twm.android.ssoutil;

public class LoginData {
	private final String retCode, uid;

	public LoginData(String retCode, String uid) {
		this.retCode = retCode;
		this.uid = uid;
	}

	public String getRetCode() {
		return retCode;
	}

	public String getUid() {
		return uid;
	}
}
