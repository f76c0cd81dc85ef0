// Stand-in for the Zeyu SDK: only the members this project calls; not the vendor's code.
package com.zeyu.sdk.object;

public class ZeyuUserInfo {
	private final String id;
	private final String sessionId;

	public ZeyuUserInfo(String id, String sessionId) {
		this.id = id;
		this.sessionId = sessionId;
	}

	public String getId() {
		return id;
	}

	public String getSessionId() {
		return sessionId;
	}
}
