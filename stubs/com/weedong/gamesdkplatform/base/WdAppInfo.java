// Stand-in for the WeeDong (meitu) game SDK: only the members this project calls; not the vendor's code.
package com.weedong.gamesdkplatform.base;

import android.content.Context;

public class WdAppInfo {
	public String appId;

	public void setCtx(Context ctx) {
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
	}
}
