package com.beldelin.platform.android.gamecenter.guopan;

import android.app.Activity;
import android.content.DialogInterface;

import com.beldelin.platform.android.Beldelin;

final class BeldelinProxyStubImpl4guopan$1$1$1 implements DialogInterface.OnClickListener {
    private BeldelinProxyStubImpl4guopan$1$1 owner;
    private final Activity activity;
    private final Beldelin.initCallback initCallback;

    BeldelinProxyStubImpl4guopan$1$1$1(BeldelinProxyStubImpl4guopan$1$1 owner, Activity activity, Beldelin.initCallback initCallback) {
        this.owner = owner;
        this.activity = activity;
        this.initCallback = initCallback;
    }

    /* 重试初始化 */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.owner.impl.initSdk2(this.activity, this.initCallback);
    }
}
