package com.beldelin.platform.android.gamecenter.umi;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class BeldelinProxyStubImpl4umi$3 implements Beldelin.GetOrderListener{
		
		BeldelinProxyStubImpl4umi proxy;
		private final Activity activity;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;
		private final String itemName;
		private final int price;

		BeldelinProxyStubImpl4umi$3(BeldelinProxyStubImpl4umi proxy, Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener, String itemName, int price) {
			this.proxy = proxy;
			this.activity = activity;
			this.purchaseDialogListener = purchaseDialogListener;
			this.itemName = itemName;
			this.price = price;
		}
		@Override
		public void onComplete(int code,  String errorMsg,
				BeldelinDataEntity entity) {
			BeldelinToastUtil.hideProgressDialog();
			if (code == 0) {
				JSONObject json;
				String data = entity.getData();
				try {
					json = BeldelinUtil.parseJson(data);
					this.proxy.orderId = json.getString("order_id");

					activity.runOnUiThread(new BeldelinProxyStubImpl4umi$3$1(
							BeldelinProxyStubImpl4umi$3.this, activity, itemName,
							price, purchaseDialogListener));

				} catch (JSONException e1) {
					BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
					purchaseDialogListener.onComplete(-1,
							"生成订单失败，请稍后再试");
				}
			} else {
				BeldelinToastUtil.showMessage(activity, errorMsg);
				purchaseDialogListener.onComplete(code, errorMsg);
			}
		}
	}
