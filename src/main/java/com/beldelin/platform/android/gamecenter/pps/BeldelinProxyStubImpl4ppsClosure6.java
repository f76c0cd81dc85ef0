package com.beldelin.platform.android.gamecenter.pps;

import com.beldelin.platform.android.Beldelin;
import com.pps.sdk.platform.PPSPlatformListener;

final class BeldelinProxyStubImpl4ppsClosure6 extends PPSPlatformListener {
	private final Beldelin.ExitCallback exitCallback;

	BeldelinProxyStubImpl4ppsClosure6(Beldelin.ExitCallback exitCallback) {
		this.exitCallback = exitCallback;
	}

	@Override
	public final void leavePlatform() {
		super.leavePlatform();
		exitCallback.onComplete();
	}
}
