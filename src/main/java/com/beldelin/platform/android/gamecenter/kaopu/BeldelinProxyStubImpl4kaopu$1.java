package com.beldelin.platform.android.gamecenter.kaopu;

import android.app.Activity;

import com.kaopu.supersdk.api.KPSuperSDK;
import com.kaopu.supersdk.callback.KPAuthCallBack;
import com.beldelin.platform.android.Beldelin;

final class BeldelinProxyStubImpl4kaopu$1 implements KPAuthCallBack {
	BeldelinProxyStubImpl4kaopu stub;
	private final Activity activity;
	private final Beldelin.initCallback initCallback;

	BeldelinProxyStubImpl4kaopu$1(BeldelinProxyStubImpl4kaopu stub, Beldelin.initCallback initCallback, Activity activity) {
		this.stub = stub;
		this.initCallback = initCallback;
		this.activity = activity;
	}

	public final void onAuthFailed() {
		this.initCallback.onComplete(-1, "authFailed");
	}

	public final void onAuthSuccess() {
		this.initCallback.onComplete(0, "success");
		KPSuperSDK.registerLogoutCallBack(new BeldelinProxyStubImpl4kaopu$1$1(this, this.activity));
	}
}
