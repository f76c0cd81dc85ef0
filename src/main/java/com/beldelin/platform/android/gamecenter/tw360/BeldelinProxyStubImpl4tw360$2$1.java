package com.beldelin.platform.android.gamecenter.tw360;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;

import tw.tw360.sdk.GameClient;

final

class BeldelinProxyStubImpl4tw360$2$1 implements Runnable {
    private final Activity activity;
    private final int appRate;
    private final String appAttach;
    private final String goodsName;
    private final int money;
    private final String orderId;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;
    private BeldelinProxyStubImpl4tw360$2 stk;

    BeldelinProxyStubImpl4tw360$2$1(BeldelinProxyStubImpl4tw360$2 stk,
                                  Activity activity,
                                  int money,
                                  String goodsName,
                                  String orderId,
                                  String appAttach,
                                  int appRate,
                                  Beldelin.PurchaseDialogListener purchaseDialogListener) {
        super();
        this.stk = stk;
        this.activity = activity;
        this.money = money;
        this.goodsName = goodsName;
        this.orderId = orderId;
        this.appAttach = appAttach;
        this.appRate = appRate;
        this.purchaseDialogListener = purchaseDialogListener;
    }

    public final void run() {
        BeldelinProxyStubImpl4tw360 currentStub = this.stk.stub;
        Activity payActivity = this.activity;
        int payMoney = this.money;
        String payGoodsName = this.goodsName;
        String payOrderId = this.orderId;
        String payAttach = this.appAttach;
        int payRate = this.appRate;
        GameClient.payment(payActivity, payMoney, payGoodsName, payOrderId, payAttach, new BeldelinProxyStubImpl4tw360$3(currentStub, payOrderId, this.purchaseDialogListener));
    }
}
