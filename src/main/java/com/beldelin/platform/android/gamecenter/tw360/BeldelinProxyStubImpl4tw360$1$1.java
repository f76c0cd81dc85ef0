package com.beldelin.platform.android.gamecenter.tw360;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;

final

class BeldelinProxyStubImpl4tw360$1$1 implements Beldelin.RegistListener {
    private final Beldelin.LoginListener loginListener;

    BeldelinProxyStubImpl4tw360$1$1(Beldelin.LoginListener loginListener) {
        super();
        this.loginListener = loginListener;
    }

    public final void onComplete(int statusCode, String message, BeldelinEntity beldelinEntity) {
        this.loginListener.onComplete(statusCode, message, beldelinEntity);
    }
}
