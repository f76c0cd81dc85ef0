/*
 * Carries out purchases through the EgamePay SDK for the BeldelinSmsProxy base class, in an
 * offline form and a server-order form. init starts EgamePay, and also CheckTool when an IMSI is
 * found, then sets hasInit and reports success. Both payment paths build a parameter map on the UI
 * thread, call EgamePay.pay and turn its three outcomes into listener codes 0 (success), 1
 * (failure) and 2 (cancel). netPay first asks the server for an order through Beldelin.getOrder
 * and passes the returned order id to EgamePay as cpParams.
 */
package com.beldelin.platform.android.carrier;

import android.app.Activity;
import android.text.TextUtils;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.dserv.CheckTool;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinSmsProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BeldelinSmsProxy4telecom extends BeldelinSmsProxy {
	@Override
	public void init(final Activity activity, Beldelin.initCallback listener) {
		BeldelinUtil.logd("KunlunSmsProxy4telecom", "init");
		EgamePay.init(activity);
		// CheckTool is set up only when an IMSI can be read; EgamePay is set up either way.
		if (BeldelinUtil.getImsi(activity) != null) {
			CheckTool.init(activity);
		}
		hasInit = true;
		// Completion is reported with code 0 on every call, whether or not CheckTool was set up.
		listener.onComplete(0, "finish");

	}

	@Override
	public void exit(Activity activity, final Beldelin.ExitCallback listener) {
		// With the Beldelin.mergeSmsSdk metadata flag on, no EgamePay exit dialog is shown and the
		// caller is told through onNodialog instead.
		if (BeldelinProxy.getInstance().getMetaData()
				.getBoolean("Beldelin.mergeSmsSdk")) {
			listener.onNodialog();
		} else {
			EgamePay.exit(activity, new EgameExitListener() {
				
				@Override
				public void exit() {
					listener.onComplete();
				}
				
				// Cancelling the exit dialog calls nothing on the listener, so the caller hears
				// back only when the user confirms the exit.
				@Override
				public void cancel() {
				}
			});

		}
	}

	@Override
	protected void danjiPay(final Activity activity, final String itemName,
			final String itemCode, final int price,
			final Beldelin.PurchaseListener listener) {
		// The SDK call is posted to the UI thread, so this method returns before any payment
		// result arrives.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				BeldelinUtil.logd("KunlunSmsProxy4telecom", "egamePay:" + itemName
						+ "," + itemCode);
				Map<String, String> params = new HashMap<String, String>();
				// toolsAlias is added only for a non-empty item code; otherwise an empty map is
				// still passed to EgamePay.
				if (!TextUtils.isEmpty(itemCode)) {
					params.put("toolsAlias", itemCode);
				}
				// offline payment has no order id, so no price parameters are sent
				if (price > 0 && !TextUtils.isEmpty("")) {
					params.put("toolsPrice", String.valueOf(price / 100));
					params.put("cpParams", "");
					String priority = BeldelinProxy.getInstance().getMetaData().getString("Beldelin.egame.priority");
					if (!TextUtils.isEmpty(priority)) {
						params.put("priority", priority);
					}
				}
				// Each outcome maps to one listener code: 0 for success, 1 for failure and 2 for
				// cancel; the SDK result map is not read.
				EgamePay.pay(activity, params, new EgamePayListener() {
					@Override
					public void paySuccess(Map<String, String> result) {
						BeldelinUtil.logd("KunlunSmsProxy4telecom",
								"egame paySuccess");
						listener.onComplete(0, "支付成功");
					}

					@Override
					public void payFailed(Map<String, String> result, int errorCode) {
						BeldelinUtil.logd("KunlunSmsProxy4telecom",
								"egame payFailed:" + errorCode);
						listener.onComplete(1, "支付失败");
					}

					@Override
					public void payCancel(Map<String, String> result) {
						BeldelinUtil.logd("KunlunSmsProxy4telecom",
								"egame payCancel");
						listener.onComplete(2, "取消支付");
					}
				});
			}
		});
	}

	@Override
	protected void netPay(final Activity activity, final String itemName,
			final String itemCode, final int price,
			final Beldelin.PurchaseListener listener) {
		// The progress dialog stays up until the order callback runs, which hides it first on
		// every branch.
		BeldelinToastUtil.showProgressDialog(activity, "", "请稍后……");
		Beldelin.getOrder("egame", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int code, String msg,
					BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				if (code == 0) {
					String data = entity.getData();
					try {
						// The order response data must be JSON with an order_id string; a missing
						// key throws JSONException, which is handled below.
						JSONObject obj = BeldelinUtil.parseJson(data);
						final String orderId = obj.getString("order_id");
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								BeldelinUtil.logd("KunlunSmsProxy4telecom",
										"egamePay:" + itemName + "," + itemCode);
								Map<String, String> params = new HashMap<String, String>();
								if (!TextUtils.isEmpty(itemCode)) {
									params.put("toolsAlias", itemCode);
								}
								// Price and order parameters are sent only when price is positive
								// and the server gave a non-empty order id; price is divided by
								// 100 with integer division, so 600 becomes "6" and 150 becomes
								// "1".
								if (price > 0 && !TextUtils.isEmpty(orderId)) {
									params.put("toolsPrice",
											String.valueOf(price / 100));
									params.put("cpParams", orderId);
									// priority comes from app metadata and is added only when it
									// is set.
									String priority = BeldelinProxy.getInstance().getMetaData().getString("Beldelin.egame.priority");
									if (!TextUtils.isEmpty(priority)) {
										params.put("priority", priority);
									}
								}
								EgamePay.pay(activity, params,
										new EgamePayListener() {
											@Override
											public void paySuccess(
													Map<String, String> result) {
												BeldelinUtil
														.logd("KunlunSmsProxy4telecom",
																"egame paySuccess");
												listener.onComplete(0, "支付成功");
											}

											@Override
											public void payFailed(
													Map<String, String> result,
													int errorCode) {
												BeldelinUtil
														.logd("KunlunSmsProxy4telecom",
																"egame payFailed:"
																		+ errorCode);
												listener.onComplete(1, "支付失败");
											}

											@Override
											public void payCancel(
													Map<String, String> result) {
												BeldelinUtil
														.logd("KunlunSmsProxy4telecom",
																"egame payCancel");
												listener.onComplete(2,
														"取消支付");
											}
										});
							}
						});
					} catch (JSONException e) {
						// A malformed order response is reported as failure code 1, with a toast.
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(1, "生成订单失败，请稍后再试");
					}
				} else {
					// Any non-zero order code is forwarded unchanged; only positive codes also
					// show the server message as a toast.
					if (code > 0) {
						BeldelinToastUtil.showMessage(activity, msg);
					}
					listener.onComplete(code, msg);
				}
			}
		});
	}
}
