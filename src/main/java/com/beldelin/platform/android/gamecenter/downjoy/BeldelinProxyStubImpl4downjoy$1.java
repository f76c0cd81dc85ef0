package com.beldelin.platform.android.gamecenter.downjoy;

import com.downjoy.InitListener;
import com.beldelin.platform.android.Beldelin;

final class BeldelinProxyStubImpl4downjoy$1 implements InitListener {
	private final Beldelin.initCallback initCallback;

	BeldelinProxyStubImpl4downjoy$1(Beldelin.initCallback initCallback) {
		this.initCallback = initCallback;
	}

	public final void onInitComplete() {
		initCallback.onComplete(0, "finish");
	}
}
