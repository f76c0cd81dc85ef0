// Stand-in for the Duowan (YY) game SDK: only the members this project calls; not the vendor's code.
package com.duowan.sdk;

public class RoleInfo {
	public String nickName;

	public void setPlayerId(String s) {
	}

	public void setNickName(String s) {
		nickName = s;
	}

	public void setLevel(int i) {
	}

	public void setZone(String s) {
	}

	public void setZoneName(String s) {
	}
}
