// Stand-in for the Anzhi user-center SDK: only the members this project calls; not the vendor's code.
package com.anzhi.usercenter.sdk.inter;

import com.anzhi.usercenter.sdk.item.CPInfo;

public interface AnzhiCallback {
	void onCallback(CPInfo info, String json);
}
