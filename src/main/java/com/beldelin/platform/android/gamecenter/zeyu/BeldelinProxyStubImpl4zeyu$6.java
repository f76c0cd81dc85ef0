package com.beldelin.platform.android.gamecenter.zeyu;

import com.beldelin.platform.android.Beldelin;
import com.zeyu.sdk.ZeyuSDKPurchaseListener;

final class BeldelinProxyStubImpl4zeyu$6 implements ZeyuSDKPurchaseListener {
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;

    BeldelinProxyStubImpl4zeyu$6(Beldelin.PurchaseDialogListener purchaseDialogListener) {
        this.purchaseDialogListener = purchaseDialogListener;
    }

    public final void onPurchaseCanceled() {
        this.purchaseDialogListener.onComplete(-1, "onPaymentCanceled");
    }

    public final void onTransactionError(int errorType, String errorMsg) {
        this.purchaseDialogListener.onComplete(-1, "onPaymentError");
    }

    public final void onTransactionFinished() {
        this.purchaseDialogListener.onComplete(0, "onPaymentCompleted");
    }
}
