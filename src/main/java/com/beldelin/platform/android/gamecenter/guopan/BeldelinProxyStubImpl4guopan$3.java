package com.beldelin.platform.android.gamecenter.guopan;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class BeldelinProxyStubImpl4guopan$3 implements Beldelin.GetOrderListener {
    BeldelinProxyStubImpl4guopan$3(BeldelinProxyStubImpl4guopan impl, Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener, String itemName, int price) {
        this.impl = impl;
        this.activity = activity;
        this.purchaseDialogListener = purchaseDialogListener;
        this.itemName = itemName;
        this.price = price;
    }

    @Override
    public final void onComplete(int resultCode, String message, BeldelinDataEntity beldelinDataEntity) {
        BeldelinToastUtil.hideProgressDialog();
        if (resultCode == 0) {
            String data = beldelinDataEntity.getData();

            try {
                JSONObject json = BeldelinUtil.parseJson(data);
                String orderId = json.getString("order_id");
                this.activity.runOnUiThread(
                        new BeldelinProxyStubImpl4guopan$3$1(
                                this,
                                this.activity,
                                orderId,
                                this.itemName,
                                this.price,
                                this.purchaseDialogListener));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
                this.purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                return;
            }
        } else {
            BeldelinToastUtil.showMessage(this.activity, message);
            this.purchaseDialogListener.onComplete(resultCode, message);
        }
    }

    BeldelinProxyStubImpl4guopan impl;
    private final Activity activity;

    private final Beldelin.PurchaseDialogListener purchaseDialogListener;
    private final String itemName;
    private final int price;
}
