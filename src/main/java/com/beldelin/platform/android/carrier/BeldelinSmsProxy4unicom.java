/*
 * Carries out purchases through the Unipay SDK (com.unicom.dcLoader.Utils) for the
 * BeldelinSmsProxy base class. initSDK sets up the SDK from an Application with a listener that
 * ignores results, and the activity's resume and pause are forwarded to the SDK. danjiPay pays by
 * item code alone. netPay first sends device and item details with a server order request, then
 * calls payOnline with the returned order id padded to 24 characters. Both paths map SDK status 1
 * to listener code 0 and any other status to a non-zero code.
 */
package com.beldelin.platform.android.carrier;

import android.app.Activity;
import android.app.Application;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinSmsProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.unicom.dcLoader.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinSmsProxy4unicom extends BeldelinSmsProxy {

	/**
	 * Static and taking an Application, so it needs no activity; its listener discards every
	 * result, and per-payment results come only through the listeners given to pay and payOnline.
	 */
	public static void initSDK(Application app) {
		Utils.getInstances().initSDK(app, new Utils.UnipayPayResultListener() {

			@Override
			public void PayResult(String paycode, int status, int result,
					String msg) {

			}
		});
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunSmsProxy4unicom", "onResume");
		Utils.getInstances().onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunSmsProxy4unicom", "onPause");
		Utils.getInstances().onPause(activity);
	}

	@Override
	protected void danjiPay(final Activity activity, final String itemName,
			final String itemCode, int price,
			final Beldelin.PurchaseListener listener) {
		// The SDK call runs on the UI thread; price is not used on this path, so only itemCode
		// identifies the product.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				BeldelinUtil.logd("KunlunSmsProxy4unicom", "uniPay:" + itemName
						+ "," + itemCode);
				Utils.getInstances().pay(activity, itemCode,
						new Utils.UnipayPayResultListener() {
							@Override
							public void PayResult(String paycode, int status,
									int result, String msg) {
								BeldelinUtil.logd("KunlunSmsProxy4unicom",
										"pay.PayResult:" + paycode + "|" + status
												+ "|" + result + "|" + msg);
								// Status 1 gives code 0, status 2 gives 1 and status 3 gives 2;
								// any other status counts as failure, code 1.
								switch (status) {
								case 1:
									listener.onComplete(0, "Pay successful");
									break;
								case 2:
									listener.onComplete(1, "Pay failed");
									break;
								case 3:
									listener.onComplete(2, "Pay canceled");
									break;
								default:
									listener.onComplete(1, "Pay fail");
									break;
								}
							}
						});
			}
		});
	}

	@Override
	protected void netPay(final Activity activity, final String itemName,
			final String itemCode, final int price,
			final Beldelin.PurchaseListener listener) {
		BeldelinToastUtil.showProgressDialog(activity, "", "请稍后……");
		// Each entry holds a key, a quote-colon-quote separator and a value, joined by
		// BeldelinUtil.listToJson; payfee is the raw price and serviceid repeats the item code.
		List<String> values = new ArrayList<String>();
		values.add("itemName\":\"" + itemName);
		values.add("itemCode\":\"" + itemCode);
		values.add("payfee\":\"" + price);
		values.add("macaddress\":\"" + BeldelinUtil.getLocalMacAddress(activity));
		values.add("serviceid\":\"" + itemCode);
		values.add("channelid\":\""
				+ BeldelinUtil.getMetadata(activity, "UNIPAY_CHANNEL"));
		values.add("imei\":\"" + BeldelinUtil.getLocalDeviceId(activity));
		values.add("appversion\":\""
				+ BeldelinUtil.getApplicationVersion(activity));

		// The extra order data goes into the static Beldelin.PAY_ORDER_EXT before getOrder is
		// called, replacing whatever an earlier call stored.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(values);

		Beldelin.getOrder("unipay", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int code, String msg,
					BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				if (code == 0) {
					String data = entity.getData();
					try {
						JSONObject obj = BeldelinUtil.parseJson(data);
						// For example, an order id of "12345" keeps its 5 characters and gets 19
						// leading zeros, giving 24 characters.
						String orderId = obj.getString("order_id");
						// pad the order id with leading zeros to 24 characters
						final String paddedOrderId = "000000000000000000000000"
								.substring(orderId.length()) + orderId;
						// monthType falls back to "0" when the response lacks it.
						final String monthType = obj.optString("monthType", "0");
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								BeldelinUtil.logd("KunlunSmsProxy4unicom",
										"doSdkPay:" + "number:" + itemCode
												+ ":monthType:" + monthType
												+ ":orderid:" + paddedOrderId);
								Utils.getInstances().payOnline(activity,
										itemCode, monthType, paddedOrderId,
										new Utils.UnipayPayResultListener() {
											@Override
											public void PayResult(
													String paycode, int status,
													int result, String msg) {
												BeldelinUtil
														.logd("KunlunSmsProxy4unicom",
																"doSdkPay "
																		+ "PayResult:"
																		+ "paycode:"
																		+ paycode
																		+ ":flag:"
																		+ status
																		+ ":flag2:"
																		+ result
																		+ ":error:"
																		+ msg);
												// Only status 1 yields code 0; failure, cancel and
												// any other status are all reported here as code 1.
												switch (status) {
												case 1:
													listener.onComplete(0,
															"Pay successful");
													break;
												case 2:
													listener.onComplete(1,
															"Pay failed");
													break;
												case 3:
													listener.onComplete(1,
															"Pay canceled");
													break;
												default:
													listener.onComplete(1,
															"Pay failed");

												}
											}
										});
							}
						});
					} catch (JSONException e) {
						// A response without order_id is reported as failure code 1, with a toast.
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(1, "生成订单失败，请稍后再试");
					}
				} else {
					// Non-zero order codes pass through unchanged; positive ones also show the
					// message as a toast.
					if (code > 0) {
						BeldelinToastUtil.showMessage(activity, msg);
					}
					listener.onComplete(code, msg);
				}
			}
		});
	}
}
