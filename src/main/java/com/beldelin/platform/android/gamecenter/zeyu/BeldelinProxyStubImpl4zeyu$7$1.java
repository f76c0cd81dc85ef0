package com.beldelin.platform.android.gamecenter.zeyu;

import com.beldelin.platform.android.Beldelin;
import com.zeyu.sdk.ZeyuSDKLogoutListener;

final class BeldelinProxyStubImpl4zeyu$7$1 implements ZeyuSDKLogoutListener {
    private final Beldelin.ExitCallback exitCallback;

    BeldelinProxyStubImpl4zeyu$7$1(Beldelin.ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    public final void onLogoutSuccess() {
        this.exitCallback.onComplete();
    }

    public final void onLogoutFail(int errorCode, String errorString) {
    }
}
