/*
 * Starts a store purchase. It stores the app and goods IDs in the global Beldelin.PAY_ORDER_EXT,
 * shows a progress dialog and asks the server for an order. On success it posts a PurchaseRunnable
 * to the main thread with the returned order ID. Any order failure shows a message and calls
 * Beldelin.purchaseClose.
 */
package com.beldelin.platform.android.tstorev13;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: TStoreIAP 
 * @Description: TStoreIAP支付 
 *  
 */
public class TStoreIAP {

	/**
	 * Lets the payment request run on the main thread whatever thread delivers the order callback.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()); //创建主线程handler
	
	/**
	 * Read by PurchaseRunnable as the product_name parameter; starts empty.
	 */
	static String productName = "";

	/** 
	* @Title: purchase 
	* @Description: 支付
	*/
	public static void purchase(final Context context, final String appId, final String goodsId) {
		List<Object> ext = new ArrayList<Object>();

		ext.add("appId\":\"" + appId);
		ext.add("goodsId\":\"" + goodsId);
		// Set before getOrder is called, so the extras are already in place when the order is
		// requested.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(ext);
		BeldelinToastUtil.showProgressDialog(context, "", "로드 중...");
		Beldelin.getOrder("tstore",new Beldelin.GetOrderListener() {

			@Override
			public void onComplete(int resultCode,String orderMsg,BeldelinDataEntity orderData) {
				// Hidden first, so the dialog closes on both success and failure.
				BeldelinToastUtil.hideProgressDialog();
				if (resultCode == 0) {
					String orderJson = orderData.getData();
					// 下单成功
					try {
						// If order_id is missing, a JSONException is thrown and it takes the same
						// close path as a failed result code.
						final JSONObject dataObject = BeldelinUtil.parseJson(orderJson);
						final String orderId = dataObject.getString("order_id");
						handler.post(new PurchaseRunnable(context,appId,goodsId,orderId));
					} catch (JSONException e) {
						// 下单失败
						BeldelinToastUtil.showMessage(context, "실패 주문을 생성, 나중에 다시 시도해주세요");
						Beldelin.purchaseClose("tStorePurchaseV13 create order error");
					}
				} else {
					// 下单失败
					BeldelinToastUtil.showMessage(context, "실패 주문을 생성:"+orderMsg+"，나중에 다시 시도해주세요");
					Beldelin.purchaseClose("tStorePurchaseV13 create order error");
				}
			}
		});
	}
}
