// Stand-in for the Kaopu super SDK: only the members this project calls; not the vendor's code.
package com.kaopu.supersdk.model;

public class UserInfo {
	private final String openid;
	private final String token;

	public UserInfo(String openid, String token) {
		this.openid = openid;
		this.token = token;
	}

	public String getImei() {
		return "";
	}

	public String getChannelKey() {
		return "kaopu";
	}

	public String getDevicetype() {
		return "android";
	}

	public String getToken() {
		return token;
	}

	public String getOpenid() {
		return openid;
	}
}
