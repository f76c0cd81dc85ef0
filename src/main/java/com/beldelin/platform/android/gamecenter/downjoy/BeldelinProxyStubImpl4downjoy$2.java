package com.beldelin.platform.android.gamecenter.downjoy;

import com.downjoy.LogoutListener;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

final class BeldelinProxyStubImpl4downjoy$2 implements LogoutListener {
	BeldelinProxyStubImpl4downjoy stub;

	BeldelinProxyStubImpl4downjoy$2(BeldelinProxyStubImpl4downjoy stub){
		this.stub = stub;
	}
	
	public final void onLogoutError(String arg0) {
		this.stub.reLoginPending = false;
		if(this.stub.mActivity != null)BeldelinToastUtil.showMessage(this.stub.mActivity, "\u6ce8\u9500\u5931\u8d25\uff1a"+arg0);
	}

	public final void onLogoutSuccess() {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "onLogoutSuccess");
		this.stub.lastLogoutTime = System.currentTimeMillis();
		if(this.stub.beldelinProxy.logoutListener != null)this.stub.beldelinProxy.logoutListener.onLogout("onLogoutSuccess");
		if(this.stub.reLoginPending && this.stub.mActivity != null){
			this.stub.reLoginPending = false;
			BeldelinToastUtil.showProgressDialog(this.stub.mActivity,"", "\u8bf7\u7a0d\u540e...");
			BeldelinToastUtil.handler.postDelayed(new BeldelinProxyStubImpl4downjoy$2$1(this), 3000L);
		}
	}

}
