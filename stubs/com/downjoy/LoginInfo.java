// Stand-in for the Downjoy (dangle) SDK: only the members this project calls; not the vendor's code.
package com.downjoy;

public class LoginInfo {
	private final String umid;
	private final String token;

	public LoginInfo(String umid, String token) {
		this.umid = umid;
		this.token = token;
	}

	public String getUmid() {
		return umid;
	}

	public String getToken() {
		return token;
	}

	public String getMsg() {
		return "ok";
	}
}
