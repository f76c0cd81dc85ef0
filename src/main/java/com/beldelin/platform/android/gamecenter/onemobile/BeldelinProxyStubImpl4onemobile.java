package com.beldelin.platform.android.gamecenter.onemobile;

import android.app.Activity;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxyStubImpl;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import me.onemobile.sdk.OneMobileSDK;
import me.onemobile.sdk.bean.AuthInfo;

/** Signs in through OneMobile; everything else is the SDK's own platform. */
public class BeldelinProxyStubImpl4onemobile extends BeldelinProxyStubImpl {
	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4onemobile", "login");
		OneMobileSDK.login(activity, new OneMobileLoginListener(activity, loginListener));
	}

	private static final class OneMobileLoginListener implements me.onemobile.sdk.LoginListener
	{
		private final Activity activity;
		private final Beldelin.LoginListener loginListener;

		OneMobileLoginListener(Activity activity, Beldelin.LoginListener loginListener){
			this.activity = activity;
			this.loginListener = loginListener;
		}

		public final void onCanceled() {
			loginListener.onComplete(-103, "登录取消", null);
		}

		public final void onFailed(int errorCode) {
			loginListener.onComplete(-104, "登录失败", null);
		}

		@Override
		public final void onSucceeded(String uid, String token) {
		}

		public final void onSucceeded(String uid, String token, AuthInfo authinfo) {
			// auth type "4" logs in directly with the account name and password
			if ("4".equals(authinfo.getAuthType())) {
				Bundle userBundle = new Bundle();
				userBundle.putString("username", authinfo.getAuthName());
				userBundle.putString("userpass", authinfo.getAuthPass());
				Beldelin.loginRequest(activity, userBundle, new AccountLoginListener(loginListener));
				return;
			}
			else {
				List<String> list = new ArrayList<String>();
				list.add("appid\":\"" + BeldelinUtil.getMetadata(activity, "me.onemobile.sdk.CLIENT_ID"));
				list.add("token\":\"" + token);
				list.add("uid\":\"" + uid);
				String loginJson = BeldelinUtil.listToJson(list);
				BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
				Beldelin.thirdPartyLogin(activity, loginJson,
						"onemobile", Beldelin.DEBUG_MODE, new ThirdPartyLoginListener(loginListener));
			}
		}
	}

	private static final class AccountLoginListener implements Beldelin.RegistListener
	{
		private final Beldelin.LoginListener loginListener;

		AccountLoginListener(Beldelin.LoginListener loginListener) {
			this.loginListener = loginListener;
		}

		@Override
		public final void onComplete(int code, String message, BeldelinEntity entity) {
			loginListener.onComplete(code, message, entity);
		}
	}

	private static final class ThirdPartyLoginListener implements Beldelin.RegistListener
	{
		private final Beldelin.LoginListener loginListener;

		ThirdPartyLoginListener(Beldelin.LoginListener loginListener) {
			this.loginListener = loginListener;
		}

		@Override
		public final void onComplete(int code, String message, BeldelinEntity entity) {
			BeldelinToastUtil.hideProgressDialog();
			loginListener.onComplete(code, message, entity);
		}
	}
}
