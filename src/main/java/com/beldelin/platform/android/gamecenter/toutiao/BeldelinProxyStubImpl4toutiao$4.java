package com.beldelin.platform.android.gamecenter.toutiao;

import com.beldelin.platform.android.Beldelin;
import com.ss.android.sdk.pay.SSPayCallback;

final

class BeldelinProxyStubImpl4toutiao$4 implements SSPayCallback {
    private final String orderId;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;
    private BeldelinProxyStubImpl4toutiao stub;

    BeldelinProxyStubImpl4toutiao$4(BeldelinProxyStubImpl4toutiao stub,
                                  String orderId,
                                  Beldelin.PurchaseDialogListener purchaseDialogListener) {
        super();
        this.stub = stub;
        this.orderId = orderId;
        this.purchaseDialogListener = purchaseDialogListener;
    }

    public final void onPayResult(int resultCode, String msg) {
        switch (resultCode) {
            case -2:
                this.purchaseDialogListener.onComplete(-2, "toutiao onPayment error");
                break;
            default:
                this.purchaseDialogListener.onComplete(-2, "toutiao onPayment error");
                break;
            case -1:
                this.purchaseDialogListener.onComplete(-1, "toutiao onPayment cancel");
                break;
            case 0:
                if (this.stub.beldelinProxy.purchaseListener != null) {
                    this.stub.beldelinProxy.purchaseListener.onComplete(0, this.orderId);
                }
                this.purchaseDialogListener.onComplete(0, "toutiao onPaymentCompleted");
                break;
        }
    }
}
