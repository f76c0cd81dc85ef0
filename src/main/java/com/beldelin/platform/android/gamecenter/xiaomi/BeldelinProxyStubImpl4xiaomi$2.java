package com.beldelin.platform.android.gamecenter.xiaomi;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

final class BeldelinProxyStubImpl4xiaomi$2 implements Beldelin.GetOrderListener {
    final Activity activity;
    BeldelinProxyStubImpl4xiaomi stub;
    private final int price;
    private final String cpUserInfo;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;

    BeldelinProxyStubImpl4xiaomi$2(BeldelinProxyStubImpl4xiaomi stub, Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener, int price, String cpUserInfo) {
        this.stub = stub;
        this.activity = activity;
        this.purchaseDialogListener = purchaseDialogListener;
        this.price = price;
        this.cpUserInfo = cpUserInfo;
    }

    public final void onComplete(int resultCode, String message, BeldelinDataEntity result) {
        BeldelinToastUtil.hideProgressDialog();
        if (resultCode == 0) {
            String data = result.getData();

            try {
                String orderId = BeldelinUtil.parseJson(data).getString("order_id");
                this.activity.runOnUiThread(new BeldelinProxyStubImpl4xiaomi$2$1(this, this.price, this.activity, orderId, this.cpUserInfo, this.purchaseDialogListener));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
                this.purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.activity, message);
            this.purchaseDialogListener.onComplete(resultCode, message);
        }

    }
}
