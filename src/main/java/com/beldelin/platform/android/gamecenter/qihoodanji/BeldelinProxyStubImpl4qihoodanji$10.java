package com.beldelin.platform.android.gamecenter.qihoodanji;

import android.content.Context;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinOrderListUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class BeldelinProxyStubImpl4qihoodanji$10 implements IDispatcherCallback {
	private final Beldelin.PurchaseDialogListener purchaseDialogListener;
	private final String orderId;
	private final int price;
	private final String token;
	private final Context context;
	BeldelinProxyStubImpl4qihoodanji$10(final Beldelin.PurchaseDialogListener purchaseDialogListener, final String orderId, final int price, final String token, final Context context) {
		this.purchaseDialogListener = purchaseDialogListener;
		this.orderId = orderId;
		this.price = price;
		this.token = token;
		this.context = context;
	}
	@Override
	public final void onFinished(final String data)
	{
        BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "360PayCallback, data is " + data);
        boolean hasError = false;
        try{
            JSONObject jsonRes = new JSONObject(data);
            int errno = jsonRes.getInt("error_code");
            switch(errno){
                case 0:
                    String content = jsonRes.optString("content");
                    purchaseDialogListener.onComplete(0, content + " onPaymentSuccess");
					if(content != null && content.startsWith("offline")) {
						Bundle data2 = new Bundle();
						data2.putString("channel", "qihoodanji");
						data2.putString("order_id", orderId);
						data2.putString("price", price + "");
						data2.putString("token", token);
						data2.putString("time", System.currentTimeMillis() + "");
						data2.putString("pay_partners_order_id", Beldelin.PAY_PARTENERS_ORDER_ID);
						BeldelinOrderListUtil.getInstance(context).platFormPurchase(data2, null);
					}
                    break;
                case -1:
                	purchaseDialogListener.onComplete(2, "qihoo onPaymentCancled");
                    break;
                default:
                	purchaseDialogListener.onComplete(1, "qihoo onPaymentFail");
                    break;
            }
        } catch (JSONException e) {
        	BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", e.getMessage());
        	purchaseDialogListener.onComplete(1, "qihoo onPaymentError");
            hasError = true;
        }
        if (hasError) {
        	BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "返回数据格式异常");
        }
	}}
