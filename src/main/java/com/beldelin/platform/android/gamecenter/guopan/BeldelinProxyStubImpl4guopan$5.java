package com.beldelin.platform.android.gamecenter.guopan;

import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.IGPExitObsv;
import com.beldelin.platform.android.Beldelin;

final class BeldelinProxyStubImpl4guopan$5 implements IGPExitObsv {
    BeldelinProxyStubImpl4guopan$5(Beldelin.ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    public final void onExitFinish(GPExitResult exitResult) {
        switch (exitResult.mResultCode) {
            case 1:
                this.exitCallback.onComplete();
            case 0:
        }
    }

    private final Beldelin.ExitCallback exitCallback;


}
