package com.beldelin.platform.android.gamecenter.onemobile;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxyStubImpl;
import com.beldelin.platform.android.BeldelinUtil;

import me.onemobile.sdk.OneMobileSDK;

/** Signs in through OneMobile; everything else is the SDK's own platform. */
public class BeldelinProxyStubImpl4onemobile extends BeldelinProxyStubImpl {
	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4onemobile", "login");
		OneMobileSDK.login(activity, new BeldelinProxyStubImpl4onemobileClosure(activity, loginListener));
	}
}
