package com.beldelin.platform.android.gamecenter.changba;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

/**
 * Wrapped anonymous {@link Beldelin.GetOrderListener}.
 */
final class BeldelinProxyStubImpl4changba$2 implements Beldelin.GetOrderListener {
	BeldelinProxyStubImpl4changba stubImpl;
	private final Activity val$activity;
	private final String val$itemName;
	private final int val$price;
	private final int val$appRate;
	private final Beldelin.PurchaseDialogListener val$purchaseDialogListener;

	BeldelinProxyStubImpl4changba$2(BeldelinProxyStubImpl4changba stubImpl, Activity val$activity, Beldelin.PurchaseDialogListener val$purchaseDialogListener, String val$itemName, int val$price, int val$appRate) {
		this.stubImpl = stubImpl;
		this.val$activity = val$activity;
		this.val$purchaseDialogListener = val$purchaseDialogListener;
		this.val$itemName = val$itemName;
		this.val$price = val$price;
		this.val$appRate = val$appRate;
	}

	@Override
	public final void onComplete(int code, String message,
			BeldelinDataEntity data) {
		Activity activity = val$activity;
		final String itemName = val$itemName;
		final int price = val$price;
		final int appRate = val$appRate;
		final Beldelin.PurchaseDialogListener purchaseDialogListener = val$purchaseDialogListener;
		BeldelinToastUtil.hideProgressDialog();
		if (code == 0) {
			String orderData = data.getData();

			String orderId = "";
			try {
				orderId = BeldelinUtil.parseJson(orderData)
						.getString("order_id");
				activity.runOnUiThread(new BeldelinProxyStubImpl4changba$2$1(this, activity, itemName,
						price, appRate, orderId, purchaseDialogListener));
			} catch (JSONException e) {
				BeldelinToastUtil.showMessage(activity,
						"生成订单失败，请稍后再试");
				purchaseDialogListener.onComplete(
						-1,
						"生成订单失败，请稍后再试");
			}

		} else {
			BeldelinToastUtil.showMessage(activity, message);
			purchaseDialogListener.onComplete(
					code, message);
		}
	}
}
