// Stand-in for the YY game SDK: only the members this project calls; not the vendor's code.
package com.yy.gamesdk;

public class AppInfo {
	String appId;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setDebug(boolean debug) {
	}

	public void setScreenOrientation(int screenOrientation) {
	}
}
