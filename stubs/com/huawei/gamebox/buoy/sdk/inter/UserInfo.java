// Stand-in for the Huawei game SDK: only the members this project calls; not the vendor's code.
package com.huawei.gamebox.buoy.sdk.inter;

import java.util.HashMap;

public interface UserInfo {
	void dealUserInfo(HashMap<String, String> userInfo);
}
