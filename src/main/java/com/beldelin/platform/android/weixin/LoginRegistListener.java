/*
 * Handles the server's answer to a WeChat login. On success with third-party data, it encrypts
 * that data with the key and saves it as the stored login token. If no authorization code was
 * given and the result code is positive, it reopens the authorization activity instead of
 * reporting the result.
 */
package com.beldelin.platform.android.weixin;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinActivity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

final class LoginRegistListener implements Beldelin.RegistListener {

	private final String key;
	private final String code;
	private final SharedPreferences preferences;

	WeixinProxy proxy;

	LoginRegistListener(WeixinProxy proxy, String key,
			SharedPreferences preferences, String code) {
		this.proxy = proxy;
		this.key = key;
		this.preferences = preferences;
		this.code = code;
	}

	@Override
	public void onComplete(final int resultCode, final String message,
			BeldelinEntity entity) {
		BeldelinToastUtil.hideProgressDialog();
		if (resultCode == 0 && !TextUtils.isEmpty(entity.getThirdPartyData())) {
			// 保存登录态
			String token = BeldelinUtil.encrypt(entity.getThirdPartyData(), key);
			// commit writes synchronously, so the token is stored before the steps below run.
			preferences.edit().putString("wxToken", token).commit();
		}
		// 用已保存的登录态登录失败时，重新拉起微信授权
		if (TextUtils.isEmpty(this.code) && resultCode > 0) {
			BeldelinActivity.start(proxy.mContext, proxy.activityControl);
		} else {
			// Reached by zero or negative codes, or by any code when a code was given; nothing is
			// reported without a listener.
			if (proxy.mLoginListener != null) {
				proxy.handler.post(new LoginResultRunnable(this, resultCode,
						message, entity));
			}
		}
	}
}
