/*
 * Runs a Upay purchase in two stages: it makes sure the Upay SDK is initialised, then asks the
 * Beldelin server for an order id and starts the Upay payment with it. Configuration is read from
 * proxy metadata on each purchase call, and appkey and goodsName are kept in fields because
 * createOrder and its callbacks read them later. Each outcome is reported through
 * Beldelin.purchaseClose with a numeric code, and a successful intermediate trade step is also
 * broadcast to the proxy's purchase listener.
 */
package com.beldelin.platform.android.payByUpay;

import android.app.Activity;
import android.util.Log;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.upay.billing.sdk.Upay;
import com.upay.billing.sdk.UpayCallback;
import com.upay.billing.sdk.UpayInitCallback;

import org.json.JSONException;

import java.util.ArrayList;

public class PayByUpayIAP {

	private BeldelinProxy beldelinProxy;
	/**
	 * Holds initInstance's return value; once it is non-null, later purchases on this object go
	 * straight to createOrder.
	 */
	private Upay upay;
	String goodsName;
	String appkey;
	private void createOrder(final Activity activity){
		BeldelinToastUtil.showProgressDialog(activity, "", "請稍等...");
		// PAY_ORDER_EXT is reset to the JSON of an empty list before getOrder, replacing whatever
		// an earlier purchase left there.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(new ArrayList<String>());
		Beldelin.getOrder("upay", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int errorCode, String errorMsg,
					BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				if (errorCode == 0) {
					String data = entity.getData();
					try {
						final String orderId = BeldelinUtil.parseJson(data).getString(
								"order_id");
						// runOnUiThread puts the Upay pay call on the UI thread, whatever thread
						// delivers the order callback.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Upay.getInstance(appkey).pay(activity,goodsName, orderId,
										new UpayCallback() {

											@Override
											public void onPaymentResult(String productCode,
													String productName, int resultCode,
													String resultMsg, String extInfo) {
												Log.i("PayByUpayIAP", "paymentResult");
												// Result codes map 200 to 0 and 110 to -1, with
												// anything else going to -2; for example a result of
												// 500 closes with -2.
												if (resultCode == 200){
													Beldelin.purchaseClose(0, "upay onPaymentCompleted");
												}else if(resultCode == 110){
													Beldelin.purchaseClose(-1, "upay onPayment cancel");
												}else{
													Beldelin.purchaseClose(-2, "upay onPayment error");
												}
											}

											@Override
											public void onTradeProgress(
													String productCode,
													String orderID, int progressNode,
													int total, String resultMsg,
													int resultCode) {
												Log.i("PayByUpayIAP", "tradeProgress");
												BeldelinUtil.logd("PayByUpayIAP", "tradeProgress");
												//中間流程返回只要是200就算成功
												if (resultCode == 200){
													//訂單完成廣播
													if (BeldelinProxy.getInstance().purchaseListener != null) {
														// Sends code 100 with the order id, and only when a
														// purchase listener is registered.
														BeldelinProxy.getInstance().purchaseListener.onComplete(100, orderId);
													}
												}
											}
										});
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成訂單失敗，請稍後重試");
						Beldelin.purchaseClose(-1, "生成訂單失敗，請稍後重試");
					}
				} else {
					BeldelinToastUtil.showMessage(activity, errorMsg);
					Beldelin.purchaseClose(errorCode, errorMsg);
				}
			}
		});

	}

	public void purchase(final Activity activity, String goodsName) {
		beldelinProxy = BeldelinProxy.getInstance();
		this.goodsName = goodsName;
		// The app key is stored as an int in metadata and turned into its decimal string;
		// channelKey falls back to beldelin when Upay.channelkey is absent.
		appkey = String.valueOf(beldelinProxy.getMetaData().getInt("Upay.appkey"));
		String secret = beldelinProxy.getMetaData().getString("Upay.secret");
		String channelKey = "beldelin";
		if(beldelinProxy.getMetaData().containsKey("Upay.channelkey")){
			channelKey = beldelinProxy.getMetaData().getString("Upay.channelkey");
		}
		int buildDate = beldelinProxy.getMetaData().getInt("Upay.buildDate");

		//已初始化成功无需再次初始化
		if (upay != null) {
			createOrder(activity);
		}else {
			// upay keeps initInstance's return value at once, but createOrder runs only if the
			// init callback later reports 200; any other code closes the purchase with -3.
			upay = Upay.initInstance(activity, appkey, secret, channelKey,
					buildDate + "", new UpayInitCallback() {
						
						@Override
						public void onInitResult(int resultCode, String error) {
							if(resultCode == 200){
								createOrder(activity);
							}else{
								BeldelinUtil.logd("PayByUpayIAP", "initResult返回的参数---->初始化失败-----" +
										"resultCode = "+resultCode+", error = "+error);
								Beldelin.purchaseClose(-3, "初始化失败请重试");
							}
						}
					});
		}

	}
}
