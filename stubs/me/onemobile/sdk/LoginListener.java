// Stand-in for the OneMobile SDK: only the members this project calls; not the vendor's code.
package me.onemobile.sdk;

import me.onemobile.sdk.bean.AuthInfo;

public interface LoginListener {
	void onSucceeded(String uid, String token);

	void onSucceeded(String uid, String token, AuthInfo authInfo);

	void onCanceled();

	void onFailed(int errorCode);
}
