// Stand-in for the Changba SSO SDK: only the members this project calls; not the vendor's code.
package com.changba.callback;

import com.changba.entity.UserInfo;

public interface UserInfoListener {
	void onComplete(UserInfo info);

	void onError(String reason);
}
