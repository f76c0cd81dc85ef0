// Stand-in for the Changba SSO SDK: only the members this project calls; not the vendor's code.
package com.changba;

import android.app.Activity;

import com.changba.callback.AuthorizeListener;
import com.changba.callback.PaymentListener;
import com.changba.callback.UserInfoListener;
import com.changba.entity.PayConfig;

public interface SSOClient {
	void authorize(AuthorizeListener listener);

	void getUserInfo(UserInfoListener listener);

	void destoryAccessToken();

	void pay(Activity activity, String userId, String payId, PayConfig config, PaymentListener listener);
}
