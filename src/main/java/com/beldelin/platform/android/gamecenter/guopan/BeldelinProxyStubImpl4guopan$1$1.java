package com.beldelin.platform.android.gamecenter.guopan;

import android.app.Activity;
import android.app.AlertDialog;

import com.flamingo.sdk.access.GPSDKInitResult;
import com.beldelin.platform.android.Beldelin;

final class BeldelinProxyStubImpl4guopan$1$1 implements Runnable {
    BeldelinProxyStubImpl4guopan$1$1(BeldelinProxyStubImpl4guopan$1 owner, GPSDKInitResult result, Beldelin.initCallback initCallback, Activity activity) {
        this.owner = owner;
        this.result = result;
        this.initCallback = initCallback;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.result.mInitErrCode) {
            case 0:
                this.initCallback.onComplete(0, "init finish");
                return;
            case 1:
                // 网络异常时提示重试或退出
                new AlertDialog.Builder(this.activity).setTitle("网络异常，请检查网络后重试")
                        .setPositiveButton(Beldelin.NOTICE_LANAGE_2,
                                new BeldelinProxyStubImpl4guopan$1$1$1(this, this.activity, this.initCallback))
                        .setNegativeButton(Beldelin.NOTICE_LANAGE_3,
                                new BeldelinProxyStubImpl4guopan$1$1$2(this.activity, this.initCallback, this.result))
                        .create().show();
                return;
            default:
                this.initCallback.onComplete(this.result.mInitErrCode, "init error");
        }
    }


    BeldelinProxyStubImpl4guopan$1 owner;


    private final GPSDKInitResult result;
    private final Beldelin.initCallback initCallback;
    private final Activity activity;


}
