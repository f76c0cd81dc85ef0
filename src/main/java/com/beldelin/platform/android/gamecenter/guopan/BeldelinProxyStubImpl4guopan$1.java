package com.beldelin.platform.android.gamecenter.guopan;

import android.app.Activity;

import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;

final class BeldelinProxyStubImpl4guopan$1 implements IGPSDKInitObsv {
    BeldelinProxyStubImpl4guopan$1(BeldelinProxyStubImpl4guopan impl, Beldelin.initCallback initCallback, Activity activity) {
        this.impl = impl;
        this.initCallback = initCallback;
        this.activity = activity;
    }

    public final void onInitFinish(GPSDKInitResult controller) {
        BeldelinToastUtil.handler.post(new BeldelinProxyStubImpl4guopan$1$1(this, controller, initCallback, activity));
    }

    private final Beldelin.initCallback initCallback;
    private final Activity activity;
    BeldelinProxyStubImpl4guopan impl;


}
