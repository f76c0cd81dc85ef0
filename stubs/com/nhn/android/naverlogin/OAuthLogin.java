// Stand-in for the Naver login SDK: only the members this project calls; not the vendor's code.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;

import com.nhn.android.naverlogin.data.OAuthErrorCode;

public class OAuthLogin {
	/** When a test sets this, sign-in gives this access token; otherwise it is built from the client id. */
	public static String accessToken;
	/** When a test sets this, sign-in fails as cancelled by the user. */
	public static boolean loginFails;

	private static final OAuthLogin instance = new OAuthLogin();
	private String clientId;
	private String access, refresh;
	private long expiresAt;
	private OAuthErrorCode lastError = OAuthErrorCode.NONE;

	public static OAuthLogin getInstance() {
		return instance;
	}

	public void init(Context context, String clientId, String clientSecret, String clientName, String callbackIntent) {
		this.clientId = clientId;
	}

	public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
		if (loginFails || clientId == null) {
			lastError = loginFails ? OAuthErrorCode.CLIENT_USER_CANCEL : OAuthErrorCode.CLIENT_ERROR_NO_CLIENTID;
			handler.run(false);
			return;
		}
		lastError = OAuthErrorCode.NONE;
		access = accessToken != null ? accessToken : "naver.access." + Integer.toHexString(clientId.hashCode());
		refresh = "naver.refresh." + Integer.toHexString(access.hashCode());
		expiresAt = System.currentTimeMillis() / 1000 + 3600;
		handler.run(true);
	}

	public void logout(Context context) {
		access = null;
		expiresAt = 0;
	}

	public boolean logoutAndDeleteToken(Context context) {
		boolean had = access != null;
		logout(context);
		refresh = null;
		return had;
	}

	public String getAccessToken(Context context) {
		return access;
	}

	public String getRefreshToken(Context context) {
		return refresh;
	}

	public long getExpiresAt(Context context) {
		return expiresAt;
	}

	public String getTokenType(Context context) {
		return access == null ? null : "bearer";
	}

	public OAuthErrorCode getLastErrorCode(Context context) {
		return lastError;
	}

	public String getLastErrorDesc(Context context) {
		return lastError.getDesc();
	}
}
