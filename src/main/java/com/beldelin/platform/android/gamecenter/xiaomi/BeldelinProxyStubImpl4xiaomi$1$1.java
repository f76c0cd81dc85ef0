package com.beldelin.platform.android.gamecenter.xiaomi;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class BeldelinProxyStubImpl4xiaomi$1$1 implements Beldelin.RegistListener {
    private final Beldelin.LoginListener loginListener;

    BeldelinProxyStubImpl4xiaomi$1$1(Beldelin.LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public final void onComplete(int resultCode, String message, BeldelinEntity beldelinEntity) {
        BeldelinToastUtil.hideProgressDialog();
        this.loginListener.onComplete(resultCode, message, beldelinEntity);
    }
}
