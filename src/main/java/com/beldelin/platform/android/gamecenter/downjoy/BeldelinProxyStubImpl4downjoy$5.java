package com.beldelin.platform.android.gamecenter.downjoy;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

final class BeldelinProxyStubImpl4downjoy$5 implements Beldelin.GetOrderListener {
	BeldelinProxyStubImpl4downjoy stub;
	private final Activity activity;
	private final Beldelin.PurchaseDialogListener purchaseDialogListener;
	private final int price;
	private final String itemName;


	BeldelinProxyStubImpl4downjoy$5(BeldelinProxyStubImpl4downjoy paramBeldelinProxyStubImpl4downjoy,
		Activity paramActivity, Beldelin.PurchaseDialogListener paramPurchaseDialogListener, int paramInt, String paramString)
	{
		stub = paramBeldelinProxyStubImpl4downjoy;
		activity = paramActivity;
		purchaseDialogListener = paramPurchaseDialogListener;
		price = paramInt;
		itemName = paramString;
	}

	public final void onComplete(int arg0, String arg1, BeldelinDataEntity e) {
		BeldelinToastUtil.hideProgressDialog();
		if (arg0 == 0) {
			String json = e.getData();
			try {
				String order_id = BeldelinUtil.parseJson(json).getString("order_id");

				activity.runOnUiThread(new BeldelinProxyStubImpl4downjoy$5$1(this, this.price, this.activity,
						this.itemName, order_id, this.purchaseDialogListener));
				return;
			} catch (JSONException e1) {
				BeldelinToastUtil.showMessage(this.activity, "\u751f\u6210\u8ba2\u5355\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
				this.purchaseDialogListener.onComplete(-1, "\u751f\u6210\u8ba2\u5355\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
				return;
			}
		}

		BeldelinToastUtil.showMessage(this.activity, arg1);
		purchaseDialogListener.onComplete(arg0, arg1);
	}

}
