package com.beldelin.platform.android.gamecenter.onemobile;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;

final class BeldelinProxyStubImpl4onemobileClosure1x1 implements Beldelin.RegistListener
{
	private final Beldelin.LoginListener loginListener;

	BeldelinProxyStubImpl4onemobileClosure1x1(Beldelin.LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	@Override
	public final void onComplete(int code, String message, BeldelinEntity entity) {
		loginListener.onComplete(code, message, entity);
	}
}
