package com.beldelin.platform.android.gamecenter.xiaomi;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

final class BeldelinProxyStubImpl4xiaomi$3 implements OnPayProcessListener {

    private BeldelinProxyStubImpl4xiaomi stub;
    private final String orderId;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;
    private final Activity activity;

    BeldelinProxyStubImpl4xiaomi$3(BeldelinProxyStubImpl4xiaomi stub, String orderId, Beldelin.PurchaseDialogListener purchaseDialogListener, Activity activity) {
        this.stub = stub;
        this.orderId = orderId;
        this.purchaseDialogListener = purchaseDialogListener;
        this.activity = activity;
    }

    public final void finishPayProcess(int code) {
        switch(code) {
            case -18004:
                this.purchaseDialogListener.onComplete(-2, "mi onPayment error");
                break;
            case -18003:
                this.purchaseDialogListener.onComplete(-1, "mi onPayment cancel");
                break;
            case 0:
                if(this.stub.beldelinProxy.purchaseListener != null) {
                    this.stub.beldelinProxy.purchaseListener.onComplete(0, this.orderId);
                }

                this.purchaseDialogListener.onComplete(0, "mi onPaymentCompleted");
                BeldelinToastUtil.showMessage(this.activity, "购买成功");
                break;
            default:
                this.purchaseDialogListener.onComplete(-2, "mi onPayment error");
                break;
        }
    }
}
