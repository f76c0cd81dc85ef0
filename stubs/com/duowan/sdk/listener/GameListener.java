// Stand-in for the Duowan (YY) game SDK: only the members this project calls; not the vendor's code.
package com.duowan.sdk.listener;

import com.duowan.sdk.RoleInfo;

public interface GameListener {
	RoleInfo getRoleInfo();
}
