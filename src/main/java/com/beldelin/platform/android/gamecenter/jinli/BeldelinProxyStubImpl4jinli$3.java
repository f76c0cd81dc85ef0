package com.beldelin.platform.android.gamecenter.jinli;

import android.app.Activity;

import com.gionee.gamesdk.GamePayer;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;

final class BeldelinProxyStubImpl4jinli$3 extends GamePayer.GamePayCallback {
    private BeldelinProxyStubImpl4jinli stub;
    private final Activity activity;
    private final String orderId;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;

    BeldelinProxyStubImpl4jinli$3(BeldelinProxyStubImpl4jinli stub, GamePayer payer, Activity activity, String orderId, Beldelin.PurchaseDialogListener listener) {
        super(payer);
        this.stub = stub;
        this.activity = activity;
        this.orderId = orderId;
        this.purchaseDialogListener = listener;
    }

    @Override
    public final void onPayCancel() {
        super.onPayCancel();
        this.purchaseDialogListener.onComplete(-1, "jinli pay cancel");
    }

    @Override
    public final void onPayFail(String s) {
        super.onPayFail(s);
        this.purchaseDialogListener.onComplete(-2, s + "充值失败！");
    }

    @Override
    public final void onPaySuccess() {
        super.onPaySuccess();
        BeldelinToastUtil.showMessage(this.activity, "充值完成");
        if (this.stub.beldelinProxy.purchaseListener != null) {
            this.stub.beldelinProxy.purchaseListener.onComplete(0, this.orderId);
        }
        this.purchaseDialogListener.onComplete(0, "jinli pay success");
    }
}
