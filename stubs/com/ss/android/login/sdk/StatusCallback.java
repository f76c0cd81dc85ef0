// Stand-in for the Toutiao (ByteDance, com.ss.android) game SDK: only the members this project calls; not the vendor's code.
package com.ss.android.login.sdk;

public interface StatusCallback {
	void onSuccess(String accessToken, long uid);

	void onException(Exception e);
}
