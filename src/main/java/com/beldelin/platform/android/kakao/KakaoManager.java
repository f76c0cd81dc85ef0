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

	static String getAccessToken(Context activity) {
		SharedPreferences prefs = activity.getSharedPreferences("KalendsSNSSDK", Context.MODE_PRIVATE);
		return prefs.getString("KakaoAccessToken", null);
	}

	private static com.kakao.api.Kakao instance = null;

	static Kakao getKakao(Context activity) {
		Kakao kakao = null;
		Bundle metadata_;
		String redirect_url_;
		if (instance != null) {
			kakao = instance;
		} else {
			try {
				metadata_ = new Bundle();
				ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
				if (ai != null && ai.metaData != null && !ai.metaData.isEmpty()) {
					metadata_.putAll(ai.metaData);
				}
				clientId = String.valueOf(metadata_.get("Beldelin.kakao.clientId"));
				clientSecret = String.valueOf(metadata_.get("Beldelin.kakao.clientSecret"));
				redirect_url_ = "kakao" + clientId + "://exec";
				instance = new Kakao(activity, clientId, clientSecret, redirect_url_);
			} catch (Exception e) {
				Log.e("com.beldelin.platform.android.kakao.KakaoManager", e.getMessage(), e);
				return kakao;
			}
			if (metadata_.getBoolean("Beldelin.kakao.isDebug")) {
				instance.setLogLevel(Kakao.LogLevel.Debug);
			}

			final SharedPreferences prefs = activity.getSharedPreferences("KalendsSNSSDK", Context.MODE_PRIVATE);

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

			String access_token = prefs.getString("KakaoAccessToken", null);
			String refresh_token = prefs.getString("KakaoRefreshToken", null);
			instance.setTokens(access_token, refresh_token);
			kakao = instance;
		}
		return kakao;
	}
}
