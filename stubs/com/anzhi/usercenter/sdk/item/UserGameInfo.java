// Stand-in for the Anzhi user-center SDK: only the members this project calls; not the vendor's code.
package com.anzhi.usercenter.sdk.item;

public class UserGameInfo {
	public String userRole;

	public void setAppName(String s) {
	}

	public void setGameLevel(String s) {
	}

	public void setUserRole(String s) {
		userRole = s;
	}

	public void setMemo(String s) {
	}

	public void setGameArea(String s) {
	}

	public void setUid(String s) {
	}
}
