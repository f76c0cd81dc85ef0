package com.beldelin.platform.android.gamecenter.jinli;

import android.app.Activity;

import com.gionee.gamesdk.GamePayer;
import com.gionee.gamesdk.OrderInfo;
import com.gionee.gsp.AmigoPayer;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;

import java.util.Objects;

final class BeldelinProxyStubImpl4jinli$2$1 implements Runnable {
    private BeldelinProxyStubImpl4jinli$2 parent;
    private final Activity activity;
    private final String orderId;
    private final String submitTime;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;

    BeldelinProxyStubImpl4jinli$2$1(BeldelinProxyStubImpl4jinli$2 o, Activity activity, String orderId, String submitTime, Beldelin.PurchaseDialogListener listener) {
        this.parent = o;
        this.activity = activity;
        this.orderId = orderId;
        this.submitTime = submitTime;
        this.purchaseDialogListener = listener;
    }

    @Override
    public final void run() {
        parent.stub.amigoPayer = new AmigoPayer(this.activity);
        final GamePayer gamePayer = Objects.requireNonNull(parent.stub.gamePayer);
        GamePayer.GamePayCallback callback = new BeldelinProxyStubImpl4jinli$3(parent.stub, gamePayer, this.activity, this.orderId, this.purchaseDialogListener);
        try {
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setApiKey(parent.stub.beldelinProxy.getMetaData().getString("Beldelin.jinli.apiKey"));
            orderInfo.setOutOrderNo(this.orderId);
            orderInfo.setSubmitTime(this.submitTime);
            parent.stub.gamePayer.pay(orderInfo, callback);
        } catch (Exception e) {
            BeldelinToastUtil.showMessage(this.activity, "充值错误");
            this.purchaseDialogListener.onComplete(0, "充值错误" + e.getMessage());
        }
    }
}
