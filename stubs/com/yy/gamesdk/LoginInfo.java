// Stand-in for the YY game SDK: only the members this project calls; not the vendor's code.
package com.yy.gamesdk;

public class LoginInfo {
	private final String sid;
	private final String time;
	private final String account;

	LoginInfo(String sid, String time, String account) {
		this.sid = sid;
		this.time = time;
		this.account = account;
	}

	public String getSid() {
		return sid;
	}

	public String getTime() {
		return time;
	}

	public String getAccount() {
		return account;
	}
}
