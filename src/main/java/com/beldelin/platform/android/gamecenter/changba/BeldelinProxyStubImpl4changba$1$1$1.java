package com.beldelin.platform.android.gamecenter.changba;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

/**
 * Wrapped anonymous {@link Beldelin.RegistListener}.
 */
final class BeldelinProxyStubImpl4changba$1$1$1 implements Beldelin.RegistListener {
	private BeldelinProxyStubImpl4changba$1$1 owner;

	BeldelinProxyStubImpl4changba$1$1$1(BeldelinProxyStubImpl4changba$1$1 owner) {
		this.owner = owner;
	}
	@Override
	public final void onComplete(int code, String message,
			BeldelinEntity data) {
		BeldelinToastUtil.hideProgressDialog();


		if(owner.owner.stubImpl.mLoginListener!=null){
			owner.owner.stubImpl.mLoginListener.onComplete(code, message,
			data);
		}

	}
}
