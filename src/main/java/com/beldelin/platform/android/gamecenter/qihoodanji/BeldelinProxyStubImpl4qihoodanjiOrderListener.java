package com.beldelin.platform.android.gamecenter.qihoodanji;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class BeldelinProxyStubImpl4qihoodanjiOrderListener implements
		Beldelin.GetOrderListener {
	private final Activity activity;
	private final int appRate;
	private final Beldelin.PurchaseDialogListener purchaseDialogListener;
	private final String itemName;
	private final int price;
	private final String co;
	BeldelinProxyStubImpl4qihoodanji impl;

	BeldelinProxyStubImpl4qihoodanjiOrderListener(BeldelinProxyStubImpl4qihoodanji impl, Activity activity, int appRate, Beldelin.PurchaseDialogListener listener, int price, String itemName, String co) {
		this.impl = impl;
		this.activity = activity;
		this.appRate = appRate;
		purchaseDialogListener = listener;
		this.price = price;
		this.itemName = itemName;
		this.co = co;
	}

	@Override
	public final void onComplete(int code, String describe,
			BeldelinDataEntity data) {
		BeldelinToastUtil.hideProgressDialog();
		if (code != 0) {
			if (appRate > 0) {
				BeldelinToastUtil.showMessage(activity, describe);
				purchaseDialogListener.onComplete(code, describe);
			} else {
				BeldelinProxyStubImpl4qihoodanji.startPurchase(impl, activity, price,itemName,
						"", appRate, co, "", purchaseDialogListener);
			}
			return;
		}

		String jstr = data.getData();
		try {
			JSONObject j = BeldelinUtil.parseJson(jstr);
			impl.orderId = j.getString("order_id");
			final String token = j.optString("token");
			activity.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					BeldelinProxyStubImpl4qihoodanji.startPurchase(impl, activity, price,
							itemName, impl.orderId, appRate, co, token,
							purchaseDialogListener);
				}
			});
		} catch (JSONException e) {
			if (appRate > 0) {
				String des = "生成订单失败，请稍后再试";
				BeldelinToastUtil.showMessage(activity, des);
				purchaseDialogListener.onComplete(-1, des);
			} else {
				BeldelinProxyStubImpl4qihoodanji.startPurchase(impl, activity, price,itemName,
						"", appRate, co, "", purchaseDialogListener);
			}
			return;
		}
	}
}
