package com.beldelin.platform.android.gamecenter.downjoy;

import com.downjoy.CallbackListener;
import com.beldelin.platform.android.Beldelin;

final class BeldelinProxyStubImpl4downjoy$7 implements CallbackListener<String> {
	private final Beldelin.ExitCallback exitCallback;

	BeldelinProxyStubImpl4downjoy$7(Beldelin.ExitCallback exitCallback) {
		this.exitCallback = exitCallback;
	}

	public final void callback(int arg0, Object arg1) {
		if (2000 == arg0)
			this.exitCallback.onComplete();
	}
}
