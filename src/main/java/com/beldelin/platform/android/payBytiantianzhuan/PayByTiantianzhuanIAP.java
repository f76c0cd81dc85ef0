/*
 * Pays for one item through the TWMGameCash billing SDK after getting a Beldelin order id, then
 * confirms a successful payment to the Beldelin order service. Each purchase installs a new
 * TWMGameCash instance, sets its staging mode from the Beldelin.debugMode metadata flag and stores
 * the goods id in PAY_ORDER_EXT before requesting the order. The server's order id goes to the SDK
 * payment and is reused in the confirmation bundle. The flow closes through
 * Beldelin.purchaseClose: 0 after confirmation, -1 for cancel, unknown result, SDK error or a bad
 * order reply, and the server's own code when the order request fails.
 */
package com.beldelin.platform.android.payBytiantianzhuan;

import android.app.Activity;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinOrderListUtil;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.twm.pt.gamecashflow.TWMGameCash;
import com.twm.pt.gamecashflow.model.BillItem;
import com.twm.pt.gamecashflow.model.Result;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class PayByTiantianzhuanIAP {
	private BeldelinProxy beldelinProxy;

	public void purchase(Activity activity, String goodsId) {
		/**
		 * 初始化遊戲計費套件
		 */
		beldelinProxy = BeldelinProxy.getInstance();
		// A fresh TWMGameCash is registered as the shared instance on every purchase, so the
		// staging flag set next applies to that new instance.
		TWMGameCash.setGameCash(new TWMGameCash(activity));
		TWMGameCash.getGameCash().setStaging(
				beldelinProxy.getMetaData().getBoolean(
						"Beldelin" + ".debugMode"));// 是否使用該計費套件開啟測試模式

		BeldelinUtil.logd("beldelinPayByTiantianzhuanIAP", "purchase:" + goodsId);
		BeldelinToastUtil.showProgressDialog(activity, "", "請稍等...");
		List<String> items = new ArrayList<String>();
		// Stored in the name-separator-value form listToJson is given, so goods id g1 becomes
		// goodsId":"g1.
		items.add("goodsId"+"\":\""+goodsId);
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(items);
		Beldelin.getOrder("tiantianzhuan", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int errorCode, String errorMsg,
								   BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				if (errorCode == 0) {
					String data = entity.getData();
					try {
						// A reply without order_id throws JSONException and ends in the toast and
						// the -1 close below.
						final String orderId = BeldelinUtil.parseJson(data).getString(
								"order_id");
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Runs on the UI thread through runOnUiThread, with the server's
								// order id passed to the SDK alongside the goods id.
								TWMGameCash.getGameCash().pay(activity,
										goodsId, orderId,
										new TWMGameCash.GameCashCallback() {
											@Override
											public void onComplete(BillItem bill,
																   Result result) {
												if (result == Result.PAY_SUCCESS) {
													// A second dialog covers the confirmation call and
													// is hidden in that call's callback.
													BeldelinToastUtil.showProgressDialog(activity, "", "請稍等...");
													// The bundle carries the SDK's transaction number,
													// user id and price as well as the Beldelin goods
													// and order ids; extraInfo and order_id hold the
													// same order id, and the price is sent as text.
													Bundle bundle = new Bundle();
													bundle.putString("channel", "tiantianzhuan");
													bundle.putString("trans_no", bill.getTrans_no());
													bundle.putString("extraInfo", orderId);
													bundle.putString("tiantianzhuanUserId", bill.getUserId());
													bundle.putString("contentPrice",bill.getContentPrice() +"");
													bundle.putString("goods_id", goodsId);
													bundle.putString("order_id", orderId);
													bundle.putString("pay_partners_order_id", Beldelin.PAY_PARTENERS_ORDER_ID);
													BeldelinOrderListUtil.getInstance(activity).platFormPurchase(bundle,new Beldelin.PurchaseListener() {
														@Override
														public void onComplete(int errorCode, String errorMsg) {
															BeldelinToastUtil.hideProgressDialog();
															if(errorCode==0){
																BeldelinToastUtil.showMessage(activity, "購買成功");
															}else{
																BeldelinToastUtil.showMessage(activity, errorMsg);
																BeldelinUtil.logd("beldelinPayByTiantianzhuanIAP",":tiantianzhuan Pay error:" + errorMsg);
															}
															Beldelin.purchaseClose(0,"tiantianzhuan onPaymentCompleted");
														}
													});
												} else if (result == Result.CANCEL) {
													Beldelin.purchaseClose(-1,"tiantianzhuan onPayment cancel");
												} else if (result == Result.NOTIFY_TRANS_NO) {
												} else if (result == Result.UNKNOWN) {
													Beldelin.purchaseClose(-1,"tiantianzhuan onPayment error");
												} else if (result == Result.LOGOUT_SUCCESS) {
													BeldelinToastUtil.showProgressDialog(activity, result.name(), result.name());
												}
											}
											// SDK errors close with -1 and append the debug
											// message, not the msg argument.
											@Override
											public void onError(String msg,
																String debugMsg) {
												Beldelin.purchaseClose(-1,"tiantianzhuan onPayment ："+debugMsg);
											}});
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
}
