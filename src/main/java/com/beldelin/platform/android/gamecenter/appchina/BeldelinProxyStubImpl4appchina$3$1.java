package com.beldelin.platform.android.gamecenter.appchina;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class BeldelinProxyStubImpl4appchina$3$1 implements Beldelin.RegistListener {
    private final Beldelin.LoginListener loginListener;

    BeldelinProxyStubImpl4appchina$3$1(Beldelin.LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onComplete(int code, String message, BeldelinEntity data) {
        BeldelinToastUtil.hideProgressDialog();
        this.loginListener.onComplete(code, message, data);
    }
}
