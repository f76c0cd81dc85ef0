package com.beldelin.platform.android.gamecenter.zeyu;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;

final class BeldelinProxyStubImpl4zeyu$5$1 implements Runnable {
	private BeldelinProxyStubImpl4zeyu$5 outer;
    private final Activity activity;
    private final int appRate;
    private final String itemName;
    private final String orderId; 
    private final int price;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;

    BeldelinProxyStubImpl4zeyu$5$1(BeldelinProxyStubImpl4zeyu$5 outer, Activity activity, String orderId, int price, int appRate, String itemName, Beldelin.PurchaseDialogListener purchaseDialogListener) {
    	this.outer= outer;
        this.activity = activity;
        this.orderId = orderId;
        this.price = price;
        this.appRate = appRate;
        this.itemName = itemName;
        this.purchaseDialogListener = purchaseDialogListener;
    }

    @Override
    public final void run() {
        BeldelinProxyStubImpl4zeyu.startFixedPurchase(outer.stub, this.activity, this.orderId, this.price / 100, this.appRate, this.itemName, this.purchaseDialogListener);
    }
}
