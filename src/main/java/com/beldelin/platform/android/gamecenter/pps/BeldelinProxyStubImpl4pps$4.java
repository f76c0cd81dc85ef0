package com.beldelin.platform.android.gamecenter.pps;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class BeldelinProxyStubImpl4pps$4 implements Beldelin.GetOrderListener {
	BeldelinProxyStubImpl4pps proxyStub;
	private final Activity activity;
	private final Beldelin.PurchaseDialogListener purchaseDialogListener;
	private final int price;
	
	BeldelinProxyStubImpl4pps$4(BeldelinProxyStubImpl4pps proxyStub, 
			final Activity activity,
			final Beldelin.PurchaseDialogListener purchaseDialogListener,
			final int price){
		this.proxyStub = proxyStub;
		this.activity = activity;
		this.purchaseDialogListener = purchaseDialogListener;
		this.price = price;
	}
	
	@Override
	public final void onComplete(int reponseCode, final String message,
			final BeldelinDataEntity entity) {
		BeldelinToastUtil.hideProgressDialog();
		if (reponseCode == 0) {
			String data = entity.getData();
			try {
				JSONObject jdata = BeldelinUtil.parseJson(data);
				final String orderId = jdata.getString("order_id");
				activity.runOnUiThread(new BeldelinProxyStubImpl4pps$4$1(this, activity, price, orderId, purchaseDialogListener));
			} catch (JSONException e) {
				BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
				purchaseDialogListener.onComplete(-1, 
						"生成订单失败，请稍后再试");
			}
		} else {
			BeldelinToastUtil.showMessage(activity, message);
			purchaseDialogListener.onComplete(reponseCode, message);
		}
	}
}
