// Stand-in for the Kakao SDK (com.kakao.api): only the members this project calls; not the vendor's code.
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.kakao.api.util.KakaoTextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Kakao {
	/** When a test sets these, sign-in gives these tokens / this user id; otherwise they are built from the client id. */
	public static String accessToken, refreshToken, userId;

	private final String clientId;
	private KakaoTokenListener tokenListener;
	private String access, refresh;

	public Kakao(Context context, String clientId, String clientSecret, String redirectUri) {
		this.clientId = clientId;
	}

	public void setLogLevel(LogLevel level) {
	}

	public void setTokenListener(KakaoTokenListener listener) {
		tokenListener = listener;
	}

	public void setTokens(String accessToken, String refreshToken) {
		access = accessToken;
		refresh = refreshToken;
	}

	public boolean hasTokens() {
		return !KakaoTextUtils.isEmpty(access) && !KakaoTextUtils.isEmpty(refresh);
	}

	public void login(Activity activity, KakaoResponseHandler handler) {
		handler.onStart();
		access = accessToken != null ? accessToken : "kakao.access." + Integer.toHexString(clientId.hashCode());
		refresh = refreshToken != null ? refreshToken : "kakao.refresh." + Integer.toHexString(clientId.hashCode());
		if (tokenListener != null) {
			tokenListener.onSetTokens(access, refresh);
		}
		handler.onComplete(0, 0, new JSONObject());
	}

	public void localUser(KakaoResponseHandler handler) {
		handler.onStart();
		try {
			handler.onComplete(0, 0, new JSONObject().put("user_id", userId != null ? userId : String.valueOf(Math.abs(access.hashCode()))));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/** Opens the payment screen (KakaoPaymentActivity) for result 2001. */
	public void startPaymentActivity(Activity activity, String clientId, String clientSecret, String accessToken, String itemCode, String orderId, String userId) {
		activity.startActivityForResult(new Intent("com.kakao.api.PAYMENT").setClass(activity, KakaoPaymentActivity.class).putExtra("itemCode", itemCode).putExtra("orderId", orderId), 2001);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, KakaoResponseHandler handler) {
		return false;
	}

	public enum LogLevel {
		Debug, Release
	}

	public interface KakaoTokenListener {
		void onSetTokens(String accessToken, String refreshToken);
	}
}
