package com.beldelin.platform.android.gamecenter.pps;

import com.beldelin.platform.android.Beldelin;
import com.pps.sdk.platform.PPSPlatformListener;

final class BeldelinProxyStubImpl4ppsClosure extends PPSPlatformListener {
	private final Beldelin.initCallback initCallback;

	BeldelinProxyStubImpl4ppsClosure(Beldelin.initCallback initCallback) {
		this.initCallback = initCallback;
	}

	@Override
	public final void initResult(int code) {
		super.initResult(code);
		if (code == 1) {
			initCallback.onComplete(0, "finish");
		} else {
			initCallback.onComplete(-1, "pps init error");
		}
	}
}
