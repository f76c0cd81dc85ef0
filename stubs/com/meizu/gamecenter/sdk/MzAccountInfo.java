// Stand-in for the Meizu game center SDK: only the members this project calls; not the vendor's code.
package com.meizu.gamecenter.sdk;

public class MzAccountInfo {
	private final String uid;
	private final String session;

	public MzAccountInfo(String uid, String session) {
		this.uid = uid;
		this.session = session;
	}

	public String getUid() {
		return uid;
	}

	public String getSession() {
		return session;
	}
}
