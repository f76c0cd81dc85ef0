package com.beldelin.platform.android.gamecenter.onemobile;

import android.app.Activity;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import me.onemobile.sdk.bean.AuthInfo;

final class BeldelinProxyStubImpl4onemobileClosure implements me.onemobile.sdk.LoginListener
{
	private final Activity activity;
	private final Beldelin.LoginListener loginListener;
	
	BeldelinProxyStubImpl4onemobileClosure(Activity activity, Beldelin.LoginListener loginListener){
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
			Beldelin.loginRequst(activity, userBundle, new BeldelinProxyStubImpl4onemobileClosure1x1(loginListener));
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
					"onemobile", Beldelin.DEBUG_MODE, new BeldelinProxyStubImpl4onemobileClosure1x2(loginListener));
		}
	}
}
