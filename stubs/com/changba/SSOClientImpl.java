// Stand-in for the Changba SSO SDK: only the members this project calls; not the vendor's code.
package com.changba;

import android.app.Activity;

import com.changba.aidl.AccessToken;
import com.changba.callback.AuthorizeListener;
import com.changba.callback.PaymentListener;
import com.changba.callback.UserInfoListener;
import com.changba.entity.PayConfig;
import com.changba.entity.UserInfo;

public class SSOClientImpl implements SSOClient {
	/** The signed-in Changba user id; a test may set it, else it is made from the init input. */
	public static String userId;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. Otherwise it ends in an error (the SDK has no cancel callback). */
	public static boolean nextPaid;
	/** The last order handed to the SDK, for tests. */
	public static String lastOrderId;
	private final String consumerKey;
	private String signedIn;

	private SSOClientImpl(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public static SSOClient getInstance(Activity activity, String consumerKey, String consumerSecret, String payId, String scope, String redirectUri, int rotation) {
		return new SSOClientImpl(consumerKey);
	}

	public void authorize(AuthorizeListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onCancel("cancelled");
			return;
		}
		signedIn = userId != null ? userId : "changba-" + consumerKey;
		listener.onComplete(new AccessToken("token-" + signedIn));
	}

	public void getUserInfo(UserInfoListener listener) {
		listener.onComplete(new UserInfo(signedIn));
	}

	public void destoryAccessToken() {
		signedIn = null;
	}

	public void pay(Activity activity, String userId, String payId, PayConfig config, PaymentListener listener) {
		lastOrderId = config.cporderid;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			listener.onSuccess();
		} else {
			listener.onError("cancelled");
		}
	}
}
