package com.beldelin.platform.android.gamecenter.toutiao;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

final

class BeldelinProxyStubImpl4toutiao$3 implements Beldelin.GetOrderListener {
    private final Activity activity;
    private final String goodsName;
    private final int money;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;
    BeldelinProxyStubImpl4toutiao stub;

    BeldelinProxyStubImpl4toutiao$3(BeldelinProxyStubImpl4toutiao stub,
                                  Activity activity,
                                  Beldelin.PurchaseDialogListener purchaseDialogListener,
                                  int money,
                                  String goodsName) {
        super();
        this.stub = stub;
        this.activity = activity;
        this.purchaseDialogListener = purchaseDialogListener;
        this.money = money;
        this.goodsName = goodsName;
    }

    public final void onComplete(int statusCode, String message, BeldelinDataEntity beldelinDataEntity) {
        BeldelinToastUtil.hideProgressDialog();
        if (statusCode == 0) {
            String data = beldelinDataEntity.getData();
            try {
                String orderId = BeldelinUtil.parseJson(data).getString("order_id");
                this.activity.runOnUiThread(new BeldelinProxyStubImpl4toutiao$3$1(this, this.activity, orderId, this.money, this.goodsName, this.purchaseDialogListener));

            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
                this.purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.activity, message);
            this.purchaseDialogListener.onComplete(statusCode, message);
        }
    }
}
