package com.beldelin.platform.android.gamecenter.zeyu;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class BeldelinProxyStubImpl4zeyu$3 implements Beldelin.RegistListener {
    private BeldelinProxyStubImpl4zeyu stub;

    BeldelinProxyStubImpl4zeyu$3(BeldelinProxyStubImpl4zeyu Beldelin_Stub) {
    	this.stub = Beldelin_Stub;
    }

    @Override
    public final void onComplete(int resultCode, String msg, BeldelinEntity entity) {
        BeldelinToastUtil.hideProgressDialog();
        if (this.stub.mLoginListener != null) {
        	this.stub.mLoginListener.onComplete(resultCode, msg, entity);
        }
        BeldelinProxyStubImpl4zeyu.showToolBar(this.stub, this.stub.mActivity);
    }
}
