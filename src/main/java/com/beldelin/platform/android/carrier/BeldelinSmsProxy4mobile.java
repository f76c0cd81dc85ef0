/*
 * Sends the shared SMS payment flow through the MM Purchase SDK and forwards activity pause and
 * resume to MobileAgent. init sets up the Purchase singleton and then waits for its init result or
 * a ten-second timeout; whichever reaches the pending callback first completes it. netPay gets an
 * order id from the server and danjiPay builds one from the clock. Both then call purchase.order
 * on the UI thread, with a listener from createPurchaseListener that turns the billing result into
 * code 0 or 1. Both pay paths use the purchase field, which only init sets.
 */
package com.beldelin.platform.android.carrier;

import android.app.Activity;

import com.chinaMobile.MobileAgent;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinSmsProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class BeldelinSmsProxy4mobile extends BeldelinSmsProxy {
	/**
	 * Set only in init. If a pay call runs before init, the exception from the null field is
	 * caught and reported as code 1.
	 */
	Purchase purchase;
	/**
	 * Both the SDK init result and the timeout clear this after using it, so the caller is
	 * completed once.
	 */
	private Beldelin.initCallback pendingInitCallback;

	/**
	 * Given null, the listener serves init only: billing results are dropped because every call
	 * checks for null first.
	 */
	private OnPurchaseListener createPurchaseListener(final Beldelin.PurchaseListener listener) {
		return new OnPurchaseListener() {

			@Override
			public void onInitFinish(String code) {
				BeldelinToastUtil.hideProgressDialog();
				String msg = "初始化结果："
						+ Purchase.getReason(code);
				// Reports code 0 whatever the SDK code is, and the outcome appears only in the
				// reason text.
				if (pendingInitCallback != null) {
					pendingInitCallback.onComplete(0, msg);
					pendingInitCallback = null;
				}
			}

			@Override
			public void onBeforeApply() {

			}

			@Override
			public void onAfterApply() {

			}

			@Override
			public void onBeforeDownload() {

			}

			@Override
			public void onAfterDownload() {

			}

			@Override
			public void onBillingFinish(String code,
					HashMap<String, Object> info) {
				BeldelinUtil.logd("KunlunSmsProxy4mobile", "billing finish, status code = "
						+ code);
				// TradeID and Paycode are read only for the log line.
				String tradeID = (String) info.get("TradeID");
				String paycode = (String) info.get("Paycode");
				BeldelinUtil.logd("KunlunSmsProxy4mobile", "billing finish, tradeID = "
						+ tradeID + ",paycode = " + paycode);

				// order 接口调用成功结果判定
				if ("1030000".equalsIgnoreCase(code)
						|| "1020000".equalsIgnoreCase(code)
						|| "1090003".equalsIgnoreCase(code)) {
					// 此分支处理计费成功的业务逻辑
					if (listener != null) {
						listener.onComplete(0, "支付成功");
					}
				} else {
					// 此分支处理计费失败的业务逻辑
					if (listener != null) {
						listener.onComplete(1, "支付失败");
					}
				}

			}

			@Override
			public void onQueryFinish(String code,
					HashMap<String, Object> info) {
				

			}

			@Override
			public void onUnsubscribeFinish(String code) {
			}
		};
	}

	@Override
	protected void netPay(final Activity activity, final String itemName,
			final String itemCode, final int price, final Beldelin.PurchaseListener listener) {
		BeldelinToastUtil.showProgressDialog(activity, "", "请稍后……");
		Beldelin.getOrder("mmbilling", new Beldelin.GetOrderListener() {

			@Override
			public void onComplete(int code, String msg, BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				if (code == 0) {
					String dataStr = data.getData();
					try {
						JSONObject jo = BeldelinUtil.parseJson(dataStr);
						final String orderId = jo.getString("order_id");
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Prices above 10 are sent as 1 and lower prices as they are, so
								// price 6 gives 6 and price 30 gives 1.
								int index = price > 10 ? 1 : price;
								BeldelinUtil.logd("KunlunSmsProxy4mobile", "mmPay:" + itemName + "," + itemCode + "," + index + "," + orderId);
								try {
									// Any exception from order reports code 1 through the caller's
									// listener.
									purchase.order(activity, itemCode, index, orderId, true, createPurchaseListener(listener));
								} catch (Exception e) {
									if (listener != null) {
										listener.onComplete(1, "Pay failed");
									}
								}
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(1, "生成订单失败，请稍后再试");
					}
				} else {
					if (code > 0) {
						BeldelinToastUtil.showMessage(activity, msg);
					}
					listener.onComplete(code, msg);
				}

			}
		});
	}

	@Override
	public void init(final Activity activity,
			final Beldelin.initCallback callback) {
		BeldelinUtil.logd("KunlunSmsProxy4mobile", "init");
		// Stored before the SDK starts so that both the SDK listener and the timeout can reach it.
		pendingInitCallback = callback;
		String mmAppId = BeldelinUtil.getResourcesString(activity, "beldelin_mm_appid");
		String mmAppKey = BeldelinUtil.getResourcesString(activity, "beldelin_mm_appkey");
		BeldelinUtil.logd("KunlunSmsProxy4mobile", "appid:" + mmAppId);
		purchase = Purchase.getInstance();
		try {
			// A failure here is ignored, and init still goes on to purchase.init.
			purchase.setAppInfo(mmAppId, mmAppKey, 1);
			purchase.setTimeout(5000, 5000);
		} catch (Exception e) {

		}
		try {
			BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
			purchase.init(activity, createPurchaseListener(null));
			// report a timeout if the SDK has not finished initializing after 10 seconds
			BeldelinToastUtil.handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// If the SDK has already reported, the callback is null and only the dialog is
					// hidden.
					BeldelinToastUtil.hideProgressDialog();
					if (pendingInitCallback != null) {
						pendingInitCallback.onComplete(0, "初始化超时");
						pendingInitCallback = null;
					}
				}
			}, 10000);
		} catch (Exception e) {
			// If purchase.init throws, the timeout is never posted, so the caller gets code -1
			// here instead.
			BeldelinToastUtil.hideProgressDialog();
			callback.onComplete(-1, "init error:" + e.getMessage());
		}
		// Set on the error path too, so it marks that init was attempted.
		hasInit = true;
	}

	@Override
	protected void danjiPay(final Activity activity, final String itemName,
			final String itemCode, final int price, final Beldelin.PurchaseListener listener) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				int index = price > 10 ? 1 : price;
				// SS pads milliseconds to at least two digits, so 5 ms gives 05 and 123 ms gives
				// 123, and the id is 14 or 15 characters long. Two calls in the same millisecond
				// get the same id.
				String orderId = new SimpleDateFormat("yyMMddHHmmssSS", Locale.US).format(new Date());
				BeldelinUtil.logd("KunlunSmsProxy4mobile", "mmPay:" + itemName + "," + itemCode + "," + index + "," + orderId);
				try {
					purchase.order(activity, itemCode, index, orderId, true, createPurchaseListener(listener));
				} catch (Exception e) {
					if (listener != null) {
						listener.onComplete(1, "Pay failed");
					}
				}
				// Runs once order returns or throws. The billing result comes through the
				// listener.
				BeldelinToastUtil.hideProgressDialog();
			}
		});
	}
	
	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunSmsProxy4mobile","onResume");
		try {
			// Exceptions from MobileAgent are logged and go no further.
			MobileAgent.onResume(activity);
		} catch (Exception e) {
			BeldelinUtil.logd("KunlunSmsProxy4mobile","MobileAgent.onResume error:"+e.getMessage());
		}
	}
	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunSmsProxy4mobile","onPause");
		try {
			MobileAgent.onPause(activity);
		} catch (Exception e) {
			BeldelinUtil.logd("KunlunSmsProxy4mobile","MobileAgent.onPause error:"+e.getMessage());
		}
	}

}
