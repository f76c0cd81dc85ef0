package com.beldelin.platform.android.gamecenter.kaopu;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

final class BeldelinProxyStubImpl4kaopu$3 implements Beldelin.GetOrderListener {

	BeldelinProxyStubImpl4kaopu stub;
	private final Activity activity;
	private final Beldelin.PurchaseDialogListener purchaseDialogListener;
	private final int appRate;
	private final String itemName;
	private final int price;

	BeldelinProxyStubImpl4kaopu$3(BeldelinProxyStubImpl4kaopu stub,
			Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener, int price, String itemName, int appRate) {
		this.stub = stub;
		this.activity = activity;
		this.purchaseDialogListener = purchaseDialogListener;
		this.price = price;
		this.itemName = itemName;
		this.appRate = appRate;
	}

	public final void onComplete(int val, String msg, BeldelinDataEntity data) {
		BeldelinToastUtil.hideProgressDialog();
		if (val == 0) {
			String dataStr = data.getData();
			try {

				String orderId = BeldelinUtil.parseJson(dataStr).getString(
						"order_id");

				activity.runOnUiThread(new BeldelinProxyStubImpl4kaopu$3$1(this, price, activity,
						itemName, orderId, appRate, purchaseDialogListener));

			} catch (JSONException e) {
				BeldelinToastUtil.showMessage(activity,
						"生成订单失败，请稍后再试");
				purchaseDialogListener.onComplete(-1,
						"生成订单失败，请稍后再试");
			}
		} else {
			BeldelinToastUtil.showMessage(activity, msg);
			purchaseDialogListener.onComplete(val, msg);
		}

	}
}
