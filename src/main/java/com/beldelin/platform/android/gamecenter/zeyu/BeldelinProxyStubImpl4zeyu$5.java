package com.beldelin.platform.android.gamecenter.zeyu;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

final class BeldelinProxyStubImpl4zeyu$5 implements Beldelin.GetOrderListener {
	BeldelinProxyStubImpl4zeyu stub;
    private final Activity activity;
    private final int appRate;
    private final String itemName;
    private final int price;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;

    BeldelinProxyStubImpl4zeyu$5(BeldelinProxyStubImpl4zeyu Beldelin_Stub, Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener, int price, int appRate, String itemName) {
    	this.stub = Beldelin_Stub;
        this.activity = activity;
        this.purchaseDialogListener = purchaseDialogListener;
        this.price = price;
        this.appRate = appRate;
        this.itemName = itemName;
    }

    @Override
    public final void onComplete(int code, String msg, BeldelinDataEntity entity) {
        BeldelinToastUtil.hideProgressDialog();
        if (code == 0) {
            try {
                this.activity.runOnUiThread(new BeldelinProxyStubImpl4zeyu$5$1(this, this.activity, BeldelinUtil.parseJson(entity.getData()).getString("order_id"), this.price, this.appRate, this.itemName, this.purchaseDialogListener));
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
