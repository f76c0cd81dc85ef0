// Stand-in for the Kaopu super SDK: only the members this project calls; not the vendor's code.
package com.kaopu.supersdk.callback;

public interface KPAuthCallBack {
	void onAuthFailed();

	void onAuthSuccess();
}
