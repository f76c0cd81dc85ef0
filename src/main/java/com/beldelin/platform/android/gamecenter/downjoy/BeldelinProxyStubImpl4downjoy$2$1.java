package com.beldelin.platform.android.gamecenter.downjoy;

import com.beldelin.platform.android.BeldelinToastUtil;

final class BeldelinProxyStubImpl4downjoy$2$1 implements Runnable{
	private BeldelinProxyStubImpl4downjoy$2 logoutListener;

	BeldelinProxyStubImpl4downjoy$2$1(BeldelinProxyStubImpl4downjoy$2 logoutListener){
		this.logoutListener = logoutListener;
	}
	
	public final void run() {
		BeldelinToastUtil.hideProgressDialog();
		logoutListener.stub.doLogin(logoutListener.stub.mActivity, logoutListener.stub.mLoginListener);
	}
}
