package com.beldelin.platform.android.gamecenter.toutiao;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.ss.android.game.sdk.SsGameApi;
import com.ss.android.sdk.pay.PayRequestData;

final

class BeldelinProxyStubImpl4toutiao$3$1 implements Runnable {
    private final Activity activity;
    private final String goodsName;
    private final int money;
    private final String orderId;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;
    private BeldelinProxyStubImpl4toutiao$3 stk;

    BeldelinProxyStubImpl4toutiao$3$1(BeldelinProxyStubImpl4toutiao$3 stk,
                                    Activity activity,
                                    String orderId,
                                    int money,
                                    String goodsName,
                                    Beldelin.PurchaseDialogListener purchaseDialogListener) {
        super();
        this.stk = stk;
        this.activity = activity;
        this.orderId = orderId;
        this.money = money;
        this.goodsName = goodsName;
        this.purchaseDialogListener = purchaseDialogListener;
    }

    public final void run() {
        SsGameApi.tryPay(this.activity, new PayRequestData(this.orderId, this.goodsName, this.money),
                         new BeldelinProxyStubImpl4toutiao$4(this.stk.stub, this.orderId, this.purchaseDialogListener));
    }
}
