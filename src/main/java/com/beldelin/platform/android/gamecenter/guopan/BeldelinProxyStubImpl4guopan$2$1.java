package com.beldelin.platform.android.gamecenter.guopan;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class BeldelinProxyStubImpl4guopan$2$1 implements Beldelin.RegistListener {
    BeldelinProxyStubImpl4guopan$2$1(Beldelin.LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public final void onComplete(int resultCode, String resultMsg, BeldelinEntity beldelinEntity) {
        BeldelinToastUtil.hideProgressDialog();
        this.loginListener.onComplete(resultCode, resultMsg, beldelinEntity);
    }

    private final Beldelin.LoginListener loginListener;

}
