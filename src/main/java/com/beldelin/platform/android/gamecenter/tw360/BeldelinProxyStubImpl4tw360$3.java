package com.beldelin.platform.android.gamecenter.tw360;

import com.beldelin.platform.android.Beldelin;

import tw.tw360.sdk.common.PurchaseCallback;
import tw.tw360.sdk.entities.TW360Purchase;

final

class BeldelinProxyStubImpl4tw360$3 extends PurchaseCallback {
    private final String orderId;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;
    private BeldelinProxyStubImpl4tw360 stub;

    BeldelinProxyStubImpl4tw360$3(BeldelinProxyStubImpl4tw360 stub,
                                String orderId,
                                Beldelin.PurchaseDialogListener purchaseDialogListener) {
        super();
        this.stub = stub;
        this.orderId = orderId;
        this.purchaseDialogListener = purchaseDialogListener;
    }

    public final void onPurchaseCallback(boolean success, TW360Purchase purchaseData) {
        if (success) {
            if (this.stub.beldelinProxy.purchaseListener != null) {
                this.stub.beldelinProxy.purchaseListener.onComplete(0, this.orderId);
            }
            this.purchaseDialogListener.onComplete(0, purchaseData.toString());
        } else {
            this.purchaseDialogListener.onComplete(-1, purchaseData.toString());
        }
    }
}
