/*
 * Builds one Kakao client per process from the app's manifest metadata and keeps it in a static
 * field, with its tokens in private shared preferences. The first successful getKakao call also
 * fills clientId and clientSecret, which other classes read directly, so they stay null until
 * then. A token listener saves new tokens, or removes both tokens when either one is empty. Saved
 * tokens are loaded back into a newly built client.
 */
package com.beldelin.platform.android.kakao;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.kakao.api.Kakao;
import com.kakao.api.util.KakaoTextUtils;

public class KakaoManager {
	static String clientId;
	static String clientSecret;

	static String getAccessToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("KalendsSNSSDK", Context.MODE_PRIVATE);
		return prefs.getString("KakaoAccessToken", null);
	}

	private static Kakao instance = null;

	/**
	 * Returns the cached client or builds a new one. Any exception while building returns null and
	 * leaves instance unset, so the next call tries again.
	 */
	static Kakao getKakao(Context context) {
		Kakao kakao = null;
		Bundle metaData;
		String redirectUrl;
		if (instance != null) {
			kakao = instance;
		} else {
			try {
				metaData = new Bundle();
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (ai != null && ai.metaData != null && !ai.metaData.isEmpty()) {
					metaData.putAll(ai.metaData);
				}
				// String.valueOf turns a missing key into the text "null" rather than a null
				// reference.
				clientId = String.valueOf(metaData.get("Beldelin.kakao.clientId"));
				clientSecret = String.valueOf(metaData.get("Beldelin.kakao.clientSecret"));
				redirectUrl = "kakao" + clientId + "://exec";
				instance = new Kakao(context, clientId, clientSecret, redirectUrl);
			} catch (Exception e) {
				Log.e("com.beldelin.platform.android.kakao.KakaoManager", e.getMessage(), e);
				return kakao;
			}
			// getBoolean returns false when the key is absent, so debug logging is off by default.
			if (metaData.getBoolean("Beldelin.kakao.isDebug")) {
				instance.setLogLevel(Kakao.LogLevel.Debug);
			}

			final SharedPreferences prefs = context.getSharedPreferences("KalendsSNSSDK", Context.MODE_PRIVATE);

			Kakao.KakaoTokenListener listener = new Kakao.KakaoTokenListener() {
				public void onSetTokens(final String accessToken, final String refreshToken) {
					if (!KakaoTextUtils.isEmpty(accessToken) && !KakaoTextUtils.isEmpty(refreshToken)) {
						prefs.edit().putString("KakaoAccessToken", accessToken).putString("KakaoRefreshToken", refreshToken).commit();
					} else {
						prefs.edit().remove("KakaoAccessToken").remove("KakaoRefreshToken").commit();
					}
				}
			};
			instance.setTokenListener(listener);

			String accessToken = prefs.getString("KakaoAccessToken", null);
			String refreshToken = prefs.getString("KakaoRefreshToken", null);
			instance.setTokens(accessToken, refreshToken);
			kakao = instance;
		}
		return kakao;
	}
}
