package com.beldelin.platform.android.gamecenter.jinli;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class BeldelinProxyStubImpl4jinli$1$1 implements Beldelin.RegistListener {
    private final Beldelin.LoginListener loginListener;

    BeldelinProxyStubImpl4jinli$1$1(Beldelin.LoginListener listener) {
        this.loginListener = listener;
    }

    @Override
    public final void onComplete(int code, String msg, BeldelinEntity content) {
        BeldelinToastUtil.hideProgressDialog();
        this.loginListener.onComplete(code, msg, content);
    }
}
