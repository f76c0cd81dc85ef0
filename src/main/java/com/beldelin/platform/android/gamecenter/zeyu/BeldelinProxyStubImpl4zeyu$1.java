package com.beldelin.platform.android.gamecenter.zeyu;

import com.beldelin.platform.android.Beldelin;
import com.zeyu.sdk.ZeyuSDKInitListener;

final class BeldelinProxyStubImpl4zeyu$1 implements ZeyuSDKInitListener {
    private final Beldelin.initCallback initCallback;

    BeldelinProxyStubImpl4zeyu$1(Beldelin.initCallback beldelin_initCallback) {
        this.initCallback = beldelin_initCallback;
    }

    public final void onInit(boolean result) {
        if (result) {
            this.initCallback.onComplete(0, "finish");
        } else {
            this.initCallback.onComplete(-101, "finish error");
        }
    }
}
