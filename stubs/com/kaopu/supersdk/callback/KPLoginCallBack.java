// Stand-in for the Kaopu super SDK: only the members this project calls; not the vendor's code.
package com.kaopu.supersdk.callback;

import com.kaopu.supersdk.model.UserInfo;

public interface KPLoginCallBack {
	void onLoginSuccess(UserInfo userInfo);

	void onLoginFailed();

	void onLoginCanceled();
}
