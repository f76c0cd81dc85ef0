// Stand-in for the Anzhi user-center SDK: only the members this project calls; not the vendor's code.
package com.anzhi.usercenter.sdk.item;

public class CPInfo {
	private String appKey;

	public void setAppKey(String key) {
		appKey = key;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setSecret(String secret) {
	}

	public void setChannel(String channel) {
	}

	public void setGameName(String name) {
	}
}
