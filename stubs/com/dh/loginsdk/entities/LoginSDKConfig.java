// Stand-in for the Dianhun login SDK: only the members this project calls; not the vendor's code.
package com.dh.loginsdk.entities;

public class LoginSDKConfig {
	public int appId;

	public void setAppId(int id) {
		appId = id;
	}

	public void setAppKey(String key) {
	}

	public void setRegCode(String code) {
	}
}
