// Stand-in for the Zeyu SDK: only the members this project calls; not the vendor's code.
package com.zeyu.sdk;

import com.zeyu.sdk.object.ZeyuUserInfo;

public interface ZeyuSDKAccountSwitchListener {
	void onAccountSwitched(ZeyuUserInfo user);
}
