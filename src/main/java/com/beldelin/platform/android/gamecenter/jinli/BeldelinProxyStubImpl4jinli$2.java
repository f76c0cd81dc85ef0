package com.beldelin.platform.android.gamecenter.jinli;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class BeldelinProxyStubImpl4jinli$2 implements Beldelin.GetOrderListener {
    BeldelinProxyStubImpl4jinli stub;
    private final Activity activity;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;

    BeldelinProxyStubImpl4jinli$2(BeldelinProxyStubImpl4jinli stub, Activity activity, Beldelin.PurchaseDialogListener listener) {
        this.stub = stub;
        this.activity = activity;
        this.purchaseDialogListener = listener;
    }

    @Override
    public final void onComplete(int code, String msg, BeldelinDataEntity content) {
        BeldelinToastUtil.hideProgressDialog();
        if (code == 0) {
            String data = content.getData();
            try {
                JSONObject jsonObject = BeldelinUtil.parseJson(data);
                String orderId = jsonObject.getString("order_id");
                String submitTime = jsonObject.getString("submit_time");
                this.activity.runOnUiThread(new BeldelinProxyStubImpl4jinli$2$1(this, this.activity, orderId, submitTime, this.purchaseDialogListener));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
                this.purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.activity, msg);
            this.purchaseDialogListener.onComplete(code, msg);
        }
    }
}
