// Stand-in for the Youku game SDK: only the members this project calls; not the vendor's code.
package com.youku.gamesdk.data;

public class YKGameUser extends Bean {
	private final String session;

	/** A signed-in user; the session carries the user id (the platform checks it with Youku). */
	public YKGameUser(String userId) {
		session = userId + "." + Integer.toHexString(userId.hashCode());
	}

	public String getSession() {
		return session;
	}
}
