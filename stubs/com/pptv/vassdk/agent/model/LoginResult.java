// Stand-in for the PPTV VAS agent SDK: only the members this project calls; not the vendor's code.
package com.pptv.vassdk.agent.model;

public class LoginResult {
	private final String userId;
	private final String userName;
	private final String sessionId;

	public LoginResult(String userId, String userName, String sessionId) {
		this.userId = userId;
		this.userName = userName;
		this.sessionId = sessionId;
	}

	public String getUserId() {
		return userId;
	}

	public String getBindUsrName() {
		return userName;
	}

	public String getSessionId() {
		return sessionId;
	}
}
