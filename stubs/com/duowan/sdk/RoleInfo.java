// Stand-in for the Duowan (YY) game SDK: only the members this project calls; not the vendor's code.
package com.duowan.sdk;

public class RoleInfo {
	public String playerId, nickName, zone, zoneName;
	public int level;

	public void setPlayerId(String s) {
		playerId = s;
	}

	public void setNickName(String s) {
		nickName = s;
	}

	public void setLevel(int i) {
		level = i;
	}

	public void setZone(String s) {
		zone = s;
	}

	public void setZoneName(String s) {
		zoneName = s;
	}
}
