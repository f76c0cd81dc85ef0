package com.beldelin.platform.android.gamecenter.zeyu;

import android.app.Activity;
import android.content.DialogInterface;

import com.beldelin.platform.android.Beldelin;
import com.zeyu.sdk.ZeyuSDK;

final class BeldelinProxyStubImpl4zeyu$7 implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final Beldelin.ExitCallback exitCallback;

    BeldelinProxyStubImpl4zeyu$7(Activity activity, Beldelin.ExitCallback exitCallback) {
        this.activity = activity;
        this.exitCallback = exitCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ZeyuSDK.getInstance(this.activity).logout(new BeldelinProxyStubImpl4zeyu$7$1(this.exitCallback));
    }
}
