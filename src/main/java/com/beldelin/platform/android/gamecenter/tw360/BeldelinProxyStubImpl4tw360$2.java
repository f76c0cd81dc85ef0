package com.beldelin.platform.android.gamecenter.tw360;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

final

class BeldelinProxyStubImpl4tw360$2 implements Beldelin.GetOrderListener {
    private final Activity activity;
    private final String appAttach;
    private final int appRate;
    private final String goodsName;
    private final int money;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;
    BeldelinProxyStubImpl4tw360 stub;

    BeldelinProxyStubImpl4tw360$2(BeldelinProxyStubImpl4tw360 stub,
                                Activity activity,
                                Beldelin.PurchaseDialogListener purchaseDialogListener,
                                int money,
                                String goodsName,
                                String appAttach,
                                int appRate) {
        super();
        this.stub = stub;
        this.activity = activity;
        this.purchaseDialogListener = purchaseDialogListener;
        this.money = money;
        this.goodsName = goodsName;
        this.appAttach = appAttach;
        this.appRate = appRate;
    }

    public final void onComplete(int statusCode, String message, BeldelinDataEntity beldelinDataEntity) {
        if (statusCode == 0) {
            String data = beldelinDataEntity.getData();
            try {
                String orderId = BeldelinUtil.parseJson(data).getString("order_id");
                this.activity.runOnUiThread(new BeldelinProxyStubImpl4tw360$2$1(this, this.activity, this.money, this.goodsName, orderId, this.appAttach, this.appRate, this.purchaseDialogListener));

            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.activity, "生成訂單失敗，請稍後再試");
                this.purchaseDialogListener.onComplete(-1, "生成訂單失敗，請稍後再試");
            }
        } else {
            BeldelinToastUtil.showMessage(this.activity, message);
            this.purchaseDialogListener.onComplete(statusCode, message);
        }
    }
}
