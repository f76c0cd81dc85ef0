package com.beldelin.platform.android.gamecenter.onemobile;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class BeldelinProxyStubImpl4onemobileClosure1x2 implements Beldelin.RegistListener
{
	private final Beldelin.LoginListener loginListener;

	BeldelinProxyStubImpl4onemobileClosure1x2(Beldelin.LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	@Override
	public final void onComplete(int code, String message, BeldelinEntity entity) {
		BeldelinToastUtil.hideProgressDialog();
		loginListener.onComplete(code, message, entity);
	}
}
