// Stand-in for the WeeDong (meitu) game SDK: only the members this project calls; not the vendor's code.
package com.weedong.gamesdkplatform.status;

public class WdBaseInfo {
	/** The session of the signed-in user; static so that a fresh instance sees it. */
	public static Session gSessionObj;

	public static class Session {
		private final String uid;
		private final String sessionid;

		public Session(String uid, String sessionid) {
			this.uid = uid;
			this.sessionid = sessionid;
		}

		public String getUid() {
			return uid;
		}

		public String getSessionid() {
			return sessionid;
		}
	}
}
