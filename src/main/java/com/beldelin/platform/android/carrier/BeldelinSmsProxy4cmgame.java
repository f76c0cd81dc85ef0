/*
 * Connects the shared SMS payment flow to the cmgame billing GameInterface. init starts the SDK
 * and decides whether the SDK's exit dialog is used. netPay gets an order from the server before
 * billing, while danjiPay bills directly. Both pay paths call doBilling on the UI thread and turn
 * its result codes into listener codes 0 (success), 1 (failure) and 2 (cancel). exit reads only
 * the exitDialogEnabled flag that init sets.
 */
package com.beldelin.platform.android.carrier;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinSmsProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinSmsProxy4cmgame extends BeldelinSmsProxy {
	/**
	 * Stays false until init runs, so calling exit before init takes the no-dialog path.
	 */
	private boolean exitDialogEnabled = false;

	@Override
	public void init(final Activity activity,
			final Beldelin.initCallback callback) {
		BeldelinUtil.logd("KunlunSmsProxy4cmgame", "init");
		BeldelinToastUtil.showProgressDialog(activity, "", "请稍后……");
		String gameName = BeldelinUtil.getResourcesString(activity, "beldelin_cmgame_gameName");
		String provider = BeldelinUtil.getResourcesString(activity, "beldelin_cmgame_provider");
		String serviceTel = BeldelinUtil.getResourcesString(activity, "beldelin_cmgame_serviceTel");
		// The short initializeApp form is used only when all three strings are null. If any one is
		// set, the long form gets all three, nulls included.
		if (gameName == null && provider == null && serviceTel == null) {
			GameInterface.initializeApp(activity);
		}
		else {
			GameInterface.initializeApp(activity, gameName, provider, serviceTel, null, null);			
		}

		// the SDK's own exit dialog is only used when its launcher activity is the main class
		exitDialogEnabled = "cn.cmgame.billing.api.GameOpenActivity".equals(BeldelinUtil.getMainClass(activity).getName());
		BeldelinToastUtil.hideProgressDialog();
		// Runs synchronously, so the callback fires with code 0 before init returns.
		hasInit = true;
		callback.onComplete(0, "finish");
	}
	
	@Override
	public void onDestroy(Activity activity) {
		GameInterface.exitApp();
		// Ends the process right after the SDK exits, so nothing after onDestroy runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void netPay(final Activity activity,
			final String itemName, final String itemCode, final int price, final Beldelin.PurchaseListener listener) {
		BeldelinToastUtil.showProgressDialog(activity, "", "请稍后……");
		List<String> list = new ArrayList<String>();
		// Each entry holds a key and a value split by the quote-colon-quote separator, which
		// listToJson joins. For itemName Gold and price 6, the entries are itemName":"Gold and
		// price":"6.
		list.add("itemName\":\"" + itemName);
		list.add("price\":\"" + price);
		list.add("package\":\"" + activity.getPackageName());
		// Written to a shared static field before getOrder is called.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(list);

		Beldelin.getOrder("cmgame", new Beldelin.GetOrderListener() {

			@Override
			public void onComplete(int code, String msg, BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				if (code == 0) {
					String dataStr = data.getData();
					try {
						JSONObject jo = BeldelinUtil.parseJson(dataStr);
						// A missing order_id throws JSONException and reports code 1. A missing
						// is_repeated defaults to true.
						final String orderId = jo.getString("order_id");
						final boolean isRepeated = jo.optBoolean("is_repeated", true);
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								GameInterface.doBilling(activity, true, isRepeated, itemCode,
										orderId, new GameInterface.IPayCallback() {
									public void onResult(int resultCode,
											String billingIndex, Object extra) {
										// Code 1 becomes 0 and code 3 becomes 2. Code 2 logs and
										// then falls through to default, so it reports 1 like any
										// other code.
										switch (resultCode) {
										case 1:
											listener.onComplete(0, "支付成功");
											break;
										case 3:
											BeldelinUtil.logd("KunlunSmsProxy4cmgame", "取消充值");
											listener.onComplete(2, "取消充值");
											break;
										case 2:
											BeldelinUtil.logd("KunlunSmsProxy4cmgame", "支付失败 : " + billingIndex + " , arg = " + extra.toString());
										default:
											listener.onComplete(1, "支付失败");
											break;
										}
									}
								});
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(1, "生成订单失败，请稍后再试");
					}
				} else {
					// Only positive server codes show a toast. Every non-zero code, negative ones
					// included, goes to the listener unchanged.
					if (code > 0) {
						BeldelinToastUtil.showMessage(activity, msg);
					}
					listener.onComplete(code, msg);
				}

			}
		});

	}

	@Override
	public void exit(Activity activity, final Beldelin.ExitCallback callback) {
		if (exitDialogEnabled) {
			GameInterface.exit(activity, new GameInterface.GameExitCallback() {

				@Override
				public void onConfirmExit() {
					callback.onComplete();
				}

				@Override
				public void onCancelExit() {
					// Cancelling only logs, and the callback gets neither onComplete nor
					// onNodialog.
					BeldelinUtil.logd("KunlunSmsProxy4cmgame", "取消退出");
				}

			});
		} else {
			callback.onNodialog();
		}
	}

	@Override
	protected void danjiPay(final Activity activity, final String itemName,
			final String itemCode, final int price, final Beldelin.PurchaseListener listener) {

		activity.runOnUiThread(new Runnable() {
			
			
			@Override
			public void run() {
				// A price of 1 bills as non-repeatable and a price of 2 or more as repeatable. No
				// order id is passed here, unlike in netPay.
				boolean isRepeated = price > 1;
				GameInterface.doBilling(activity, true, isRepeated, itemCode,
						null, new GameInterface.IPayCallback() {
					public void onResult(int resultCode,
							String billingIndex, Object extra) {
						switch (resultCode) {
						case 1:
							listener.onComplete(0, "支付成功");
							break;
						case 3:
							BeldelinUtil.logd("KunlunSmsProxy4cmgame", "取消充值");
							listener.onComplete(2, "取消充值");
							break;
						case 2:
							BeldelinUtil.logd("KunlunSmsProxy4cmgame", "支付失败 : " + billingIndex + " , arg = " + extra.toString());
						default:
							listener.onComplete(1, "支付失败");
							break;
						}
					}
				});
			}
		});
	
		
	}
}
