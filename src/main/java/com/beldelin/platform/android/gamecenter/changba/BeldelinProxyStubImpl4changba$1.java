package com.beldelin.platform.android.gamecenter.changba;

import com.changba.aidl.AccessToken;
import com.changba.callback.AuthorizeListener;

/**
 * Wrapped anonymous {@link AuthorizeListener}.
 */
final class BeldelinProxyStubImpl4changba$1 implements AuthorizeListener {
	BeldelinProxyStubImpl4changba stubImpl;

	BeldelinProxyStubImpl4changba$1(BeldelinProxyStubImpl4changba stubImpl) {
		this.stubImpl = stubImpl;
	}
	
	@Override
	public final void onCancel(String reason) {
		if(stubImpl.mLoginListener!=null){
			stubImpl.mLoginListener.onComplete(-1, "取消登录" + reason,
			null);
		}
	}
	
	@Override
	public final void onComplete(final AccessToken token) {
		stubImpl.sdkClient.getUserInfo(new BeldelinProxyStubImpl4changba$1$1(this, token));

		
	}
	@Override
	public final void onError(String reason) {
		if(stubImpl.mLoginListener!=null){
			stubImpl.mLoginListener.onComplete(-2, "登录失败" + reason,
			null);
		}
	}
	}
