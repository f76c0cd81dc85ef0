// Stand-in for the Zeyu SDK: only the members this project calls; not the vendor's code.
package com.zeyu.sdk;

import com.zeyu.sdk.object.ZeyuUserInfo;

public interface ZeyuSDKLoginListener {
	void onLoginSuccess(ZeyuUserInfo user);

	void onLoginFail(int code, String msg);

	void onLoginCanceled();
}
