package com.beldelin.platform.android.gamecenter.guopan;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;

final class BeldelinProxyStubImpl4guopan$3$1 implements Runnable {
    BeldelinProxyStubImpl4guopan$3$1(BeldelinProxyStubImpl4guopan$3 owner, Activity activity, String orderId, String itemName, int price, Beldelin.PurchaseDialogListener purchaseDialogListener) {
        this.owner = owner;
        this.activity = activity;
        this.orderId = orderId;
        this.itemName = itemName;
        this.price = price;
        this.purchaseDialogListener = purchaseDialogListener;
    }

    @Override
    public final void run() {
        BeldelinProxyStubImpl4guopan impl = this.owner.impl;
        BeldelinProxyStubImpl4guopan.pay(this.activity, this.orderId, this.itemName, this.price,
                this.purchaseDialogListener);
    }

    private BeldelinProxyStubImpl4guopan$3 owner;
    private final Activity activity;

    private final String orderId;
    private final String itemName;
    private final int price;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;

}
