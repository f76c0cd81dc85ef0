// Stand-in for the Kugou game SDK: only the members this project calls; not the vendor's code.
package com.kugou.game.sdk.api.common;

public class User {
	private final String userName;
	private final long unixTime;

	public User(String userName, long unixTime) {
		this.userName = userName;
		this.unixTime = unixTime;
	}

	public String getUserName() {
		return userName;
	}

	public long getUnixTime() {
		return unixTime;
	}
}
