package com.beldelin.platform.android.gamecenter.guopan;

import android.app.Activity;
import android.content.DialogInterface;

import com.flamingo.sdk.access.GPSDKInitResult;
import com.beldelin.platform.android.Beldelin;

final class BeldelinProxyStubImpl4guopan$1$1$2 implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final Beldelin.initCallback initCallback;
    private final GPSDKInitResult result;

    BeldelinProxyStubImpl4guopan$1$1$2(Activity activity, Beldelin.initCallback initCallback, GPSDKInitResult result) {
        this.activity = activity;
        this.initCallback = initCallback;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        this.initCallback.onComplete(this.result.mInitErrCode, "init error");
    }
}
