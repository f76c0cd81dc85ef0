package com.beldelin.platform.android.gamecenter.downjoy;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class BeldelinProxyStubImpl4downjoy$4$1 implements Beldelin.RegistListener {
	private BeldelinProxyStubImpl4downjoy$4 parent;
	private final Beldelin.LoginListener loginListener;

	BeldelinProxyStubImpl4downjoy$4$1(BeldelinProxyStubImpl4downjoy$4 parent, Beldelin.LoginListener loginListener) {
		this.parent = parent;
		this.loginListener = loginListener;
	}

	public final void onComplete(int arg0, String arg1, BeldelinEntity e) {
		this.parent.stub.userId = e.getUserId();
		BeldelinToastUtil.hideProgressDialog();
		this.loginListener.onComplete(arg0, arg1, e);
	}
}
