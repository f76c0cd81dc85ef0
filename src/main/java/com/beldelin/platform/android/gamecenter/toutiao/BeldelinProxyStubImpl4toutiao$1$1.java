package com.beldelin.platform.android.gamecenter.toutiao;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final

class BeldelinProxyStubImpl4toutiao$1$1 implements Beldelin.RegistListener {
    private final Beldelin.LoginListener loginListener;

    BeldelinProxyStubImpl4toutiao$1$1(Beldelin.LoginListener loginListener) {
        super();
        this.loginListener = loginListener;
    }

    public final void onComplete(int status, String message, BeldelinEntity beldelinEntity) {
        BeldelinToastUtil.hideProgressDialog();
        this.loginListener.onComplete(status, message, beldelinEntity);
    }
}
