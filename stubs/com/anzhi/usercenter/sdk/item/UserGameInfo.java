// Stand-in for the Anzhi user-center SDK: only the members this project calls; not the vendor's code.
package com.anzhi.usercenter.sdk.item;

public class UserGameInfo {
	public String appName, gameLevel, userRole, memo, gameArea, uid;

	public void setAppName(String s) {
		appName = s;
	}

	public void setGameLevel(String s) {
		gameLevel = s;
	}

	public void setUserRole(String s) {
		userRole = s;
	}

	public void setMemo(String s) {
		memo = s;
	}

	public void setGameArea(String s) {
		gameArea = s;
	}

	public void setUid(String s) {
		uid = s;
	}
}
