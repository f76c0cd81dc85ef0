// Stand-in for the Xiaomi game center SDK: only the members this project calls; not the vendor's code.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
	private String appId;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
	}

	public void setAppType(MiAppType appType) {
	}

	public void setOrientation(ScreenOrientation orientation) {
	}

	public String getAppId() {
		return appId;
	}
}
