/*
 * Connects the Beldelin SMS proxy to the UC game and pay SDKs, covering login, order creation,
 * payment, recording of purchases and forwarding of Activity lifecycle events. init must run
 * before the other methods, since it sets the handler, order-list helper, udid and proxy that they
 * use. purchase and smsPay each ask Beldelin.getOrder for an order, build a payment Intent and
 * hand it to SDKCore.pay. Each payment result is moved onto the main looper and passed through
 * handlePayResponse, which records successful orders and returns the partner order string. orderId
 * is one shared field that the order callbacks write and the payment code reads.
 */
package com.beldelin.platform.android.gamecenter.ucpay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.activity.UCSdkActivity;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinOrderListUtil;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinSmsProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4ucpay extends BeldelinSmsProxy {

	/**
	 * Set in init from Beldelin.getOpenUDID; smsPay takes a prefix of it to pad the order id, and
	 * each recorded purchase stores it.
	 */
	private String udid;
	/**
	 * Shared between calls: the getOrder callbacks overwrite it and the payment Intent reads it as
	 * cp_order_id, so the latest order written wins.
	 */
	String orderId;

	BeldelinProxy beldelinProxy;
	/**
	 * Bound to the main looper in init; every SDK result is posted through it, so listeners and
	 * the hasRun check run on the main thread.
	 */
	Handler mHandler;

	private BeldelinOrderListUtil orderListUtil;

	/**
	 * Static route into the private handlePayResponse for a given stub instance; PayResultListener
	 * calls it.
	 */
	static String handlePayResponseOf(BeldelinProxyStubImpl4ucpay stub, Response response) {
		return stub.handlePayResponse(response);
	}

	/**
	 * Returns null for a null response, for JSON missing PAY_MONEY, ORDER_STATUS or PRO_NAME
	 * (getString throws and the catch swallows it), and for any status other than "00". Otherwise
	 * it records the purchase and returns ATTACH_INFO as read, which is "" when that key is
	 * absent.
	 */
	private String handlePayResponse(Response response) {
		if (response != null) {
			String jsonString = response.getData();
			BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "response:"
					+ jsonString);
			try {
				JSONObject resultJ = new JSONObject(jsonString);
				String price = resultJ.getString("PAY_MONEY");
				String resultType = resultJ.getString("ORDER_STATUS");
				String goodsName = resultJ.getString("PRO_NAME");
				// optString keeps a missing ATTACH_INFO from throwing, unlike the three required
				// keys above.
				String external_order = resultJ.optString("ATTACH_INFO", "");
				if ("00".equals(resultType)) {
					String pay_partners_order_id = external_order;
					if (TextUtils.isEmpty(pay_partners_order_id)) {
						pay_partners_order_id = Beldelin.PAY_PARTENERS_ORDER_ID;
					}
					// Goods id is the text before the first dash, so "cmgame001-abc123" gives
					// "cmgame001", and a value with no dash is used whole.
					String goodsId = pay_partners_order_id.contains("-") ? pay_partners_order_id
							.split("-")[0] : pay_partners_order_id;
					Bundle bundle = new Bundle();
					bundle.putString("channel", "ucpay");
					bundle.putString("data", jsonString);
					bundle.putString("price", price);
					bundle.putString("item_name", goodsName);
					bundle.putString("goods_id", goodsId);
					bundle.putString("udid", udid);
					bundle.putString("time", System.currentTimeMillis() + "");
					// Stores the static Beldelin.PAY_PARTENERS_ORDER_ID rather than the local
					// value derived from ATTACH_INFO.
					bundle.putString("pay_partners_order_id", Beldelin.PAY_PARTENERS_ORDER_ID);
					// Records only on status "00"; the null second argument means no completion
					// callback is passed.
					orderListUtil.platFormPurchase(bundle, null);
					return external_order;
				}
			} catch (JSONException e) {
			}
		}
		return null;
	}

	@Override
	public void doLogin(final Activity activity,
			final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "login");
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// Login is delegated to Beldelin.autoRegist, and the progress dialog shown above is hidden
		// before the caller's listener is told the result.
		Beldelin.autoRegist(activity, new Beldelin.RegistListener() {

			@Override
			public void onComplete(int code, String message, BeldelinEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				listener.onComplete(code, message, entity);
			}
		});
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "exit");
		// Reports that no exit dialog is shown here and leaves the exit flow to the caller's
		// callback.
		callback.onNodialog();
	}

	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "init");
		// These four assignments must come first, because the SDK callbacks registered below and
		// the later pay methods read them.
		this.beldelinProxy = BeldelinProxy.getInstance();
		this.orderListUtil = BeldelinOrderListUtil.getInstance(activity);
		this.udid = Beldelin.getOpenUDID(activity);
		this.mHandler = new Handler(Looper.getMainLooper());
		// Callback slot 1 receives pay SDK events; type 100 only logs, while type 101 is handled
		// as a payment result that may arrive outside a purchase call.
		UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener() {

			@Override
			public void onErrorResponse(SDKError error) {
				BeldelinToastUtil.showMessage(activity, "支付初始化失败!");
			}

			@Override
			public void onSuccessful(int code, final Response response) {
				if (response.getType() == 100) {
					BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "支付初始化成功");
				} else if (response.getType() == 101) {
					// Sets the message to "00" before the result is posted to the main looper for
					// handlePayResponse.
					response.setMessage("00");
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							String external_order = handlePayResponse(response);
							if (!TextUtils.isEmpty(external_order)
									&& beldelinProxy.purchaseListener != null) {
								// Reports code 100 to the proxy-wide purchase listener, and only
								// when an order string came back and a listener is set.
								beldelinProxy.purchaseListener.onComplete(100, external_order);
							}
						}
					});
				}
			}
		});

		// Callback slot 0 carries the SDK init result: code 0 becomes 0 for the caller, any other
		// code becomes 1 with the SDK message appended.
		UCGameSdk.defaultSdk().setCallback(0,
				new UCCallbackListener<String>() {

					@Override
					public void callback(int code, String msg) {
						switch (code) {
						case 0:
							callback.onComplete(0, "初始化成功");
							break;
						default:
							callback.onComplete(1, "初始化失败：" + msg);
							break;
						}
					}
				});

		try {
			Bundle bundle = new Bundle();
			// App id and key come from string resources; an exception from reading them or from
			// init reports failure with code 1.
			bundle.putString("app_id", BeldelinUtil
					.getResourcesString(activity, "beldelin_mm_appid"));
			bundle.putString("app_key", BeldelinUtil
					.getResourcesString(activity, "beldelin_mm_appkey"));
			UCGameSdk.defaultSdk().init(activity, bundle);
		} catch (Exception e) {
			callback.onComplete(1, "初始化失败：" + e.getMessage());
		}

		// Lifecycle events are forwarded to the SDK only for activities that are not UCSdkActivity
		// instances; each lifecycle method below uses the same check.
		if (!UCSdkActivity.class.isInstance(activity))
			UCGameSdk.defaultSdk().lifeCycle(activity,
					ActivityLifeCycle.LIFE_ON_CREATE);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ucpay",
				"onActivityResult: requestCode=" + requestCode
						+ ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "onCreate");
		// Registers the pay SDK environment at application creation, before any Activity calls
		// init.
		SDKCore.registerEnvironment(application);
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "onDestroy");
		// Calls SDK exit with a null argument before forwarding the destroy event.
		UCGameSdk.defaultSdk().exit(null);
		if (!UCSdkActivity.class.isInstance(activity))
			UCGameSdk.defaultSdk().lifeCycle(activity,
					ActivityLifeCycle.LIFE_ON_DESTROY);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		if (!UCSdkActivity.class.isInstance(activity))
			UCGameSdk.defaultSdk().lifeCycle(activity,
					ActivityLifeCycle.LIFE_ON_NEW_INTENT);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "onPause");
		if (!UCSdkActivity.class.isInstance(activity))
			UCGameSdk.defaultSdk().lifeCycle(activity,
					ActivityLifeCycle.LIFE_ON_PAUSE);
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "onRestart");
		if (!UCSdkActivity.class.isInstance(activity))
			UCGameSdk.defaultSdk().lifeCycle(activity,
					ActivityLifeCycle.LIFE_ON_RESTART);
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "onResume");
		if (!UCSdkActivity.class.isInstance(activity))
			UCGameSdk.defaultSdk().lifeCycle(activity,
					ActivityLifeCycle.LIFE_ON_RESUME);
	}

	public void onStart(Activity activity) {
		if (!UCSdkActivity.class.isInstance(activity))
			UCGameSdk.defaultSdk().lifeCycle(activity,
					ActivityLifeCycle.LIFE_ON_START);
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "onStop");
		if (!UCSdkActivity.class.isInstance(activity))
			UCGameSdk.defaultSdk().lifeCycle(activity,
					ActivityLifeCycle.LIFE_ON_STOP);
	}

	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, int count, final String itemCode,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "purchase:" + itemName
				+ "," + price + "," + count + "," + itemCode);
		// Prepares the single-channel purchase with the item code and the caller's dialog listener
		// before the order is requested.
		Beldelin.prepareSingleChannelPurchase(activity, itemCode, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// Only code 0 goes on to payment; any other code shows the server message and passes that
		// code through unchanged.
		Beldelin.getOrder("ucpay", new Beldelin.GetOrderListener() {

			@Override
			public void onComplete(int code, String message, BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				if (code == 0) {
					String response = data.getData();
					try {
						JSONObject json = BeldelinUtil.parseJson(response);
						// getString throws when order_id is missing, so the catch below reports -1
						// and no payment is started.
						orderId = json.getString("order_id");
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// Divides the price by 100 as a float, so 600 becomes "6.0" in
								// order_amount.
								final float fprice = price / 100f;
								// Always empty here, so the pay_code check below never adds the
								// extra on this path.
								String payCode = "";
								String platformsubid = itemCode;
								Intent data = new Intent();
								data.putExtra("app_name", BeldelinUtil.getResourcesString(activity, "beldelin_app_name"));
								data.putExtra("order_amount", fprice + "");
								data.putExtra("product_name", itemName);
								data.putExtra("attach_info", platformsubid);
								data.putExtra("notify_url", Beldelin.UCPAY_PAYMENT_INTERFACE);
								if (!TextUtils.isEmpty(orderId)) {
									data.putExtra("cp_order_id", orderId);
								}
								if (!TextUtils.isEmpty(payCode)) {
									data.putExtra("pay_code", payCode);
								}
								BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "pay data:"
										+ data.getExtras());
								final Beldelin.PurchaseListener purchaseListener = new Beldelin.PurchaseListener() {

									@Override
									public void onComplete(int code, String message) {
										listener.onComplete(code, message);
									}
								};
								try {
									SDKCore.pay(activity, data, new SDKCallbackListener() {

										@Override
										public void onErrorResponse(SDKError error) {
											mHandler.post(new Runnable() {
												
												@Override
												public void run() {
													purchaseListener.onComplete(1, "系统错误");
												}
											});
										}

										@Override
										public void onSuccessful(int code, final Response response) {
											BeldelinUtil.logd("KunlunProxy4ucpay",
													"pay response:" + response.getData());
											// Only code -1 with a non-null response counts as a
											// finished flow; any other success code posts nothing,
											// so the listener is not called.
											if (response != null && code == -1) {
												mHandler.post(new Runnable() {

													@Override
													public void run() {
														String external_order = "";
														// Only type 101 is parsed; any other type leaves the
														// order string empty, and that is reported as
														// cancelled or failed.
														if (response.getType() == 101) {
															 external_order = handlePayResponse(response);
														}
														if (!TextUtils.isEmpty(external_order)) {
															purchaseListener.onComplete(0, external_order);
														} else {
															mHandler.post(new Runnable() {
																@Override
																public void run() {
																	purchaseListener.onComplete(1, "支付取消或失败");
																}
															});
														}
													}
												});

											}
										}

									});
								} catch (Exception e) {
									purchaseListener.onComplete(1, "支付失败");
								}
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						// Reports -1 when the order response cannot be parsed as JSON or lacks
						// order_id.
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				} else {
					BeldelinToastUtil.showMessage(activity, message);
					listener.onComplete(code, message);
				}
			}
		});
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "logout");
		// Logs out, tells any registered logout listener, then starts a fresh doLogin with the
		// same listener.
		Beldelin.logout(activity);
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("success");
		}
		doLogin(activity, listener);
	}

	@Override
	public void smsPay(final Activity activity, final String itemName,
			final String itemCode, final int price,
			final Beldelin.PurchaseListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "smsPay:" + itemName + ":itemCode:" + itemCode + ":price:" + price);
		BeldelinToastUtil.showProgressDialog(activity, "", "请稍后……");
		String channel = "";
		// A channel set on BeldelinSmsProxy takes priority; otherwise it is chosen by SIM type,
		// and a type other than 1, 2 or 3 leaves it empty.
		if (!TextUtils.isEmpty(BeldelinSmsProxy.getChannel())) {
			channel = BeldelinSmsProxy.getChannel();
		} else {
			switch (BeldelinUtil.getSimType(activity)) {
			case 1:
				// For SIM type 1, the manifest meta-data value "mobile" selects "mobile", and any
				// other value selects "cmgame".
				String ucChanelName = beldelinProxy.getMetaData().getString("Beldelin.smsChannel");
				if ("mobile".equals(ucChanelName)) {
					channel = "mobile";
				}else{
					channel = "cmgame";
				}
				break;
			case 2:
				channel = "unicom";
				break;
			case 3:
				channel = "telecom";
				break;
			}
		}
		// Written to a static field, so a later smsPay or handlePayResponse sees the latest
		// channel and item code.
		Beldelin.PAY_PARTENERS_ORDER_ID = channel + itemCode;
		// Pads the id to 32 characters with a udid prefix: "cmgame" plus "001" gives 9 characters,
		// so the first 23 characters of udid are taken. This needs udid to be at least that long,
		// and ids of 32 or more characters get no padding.
		String md5UDID = Beldelin.PAY_PARTENERS_ORDER_ID.length() < 32 ? udid.substring(0, 32 - Beldelin.PAY_PARTENERS_ORDER_ID.length()) : "";
		// Local order id in the form id-padding-millis, used when the server order below is not
		// received.
		orderId = Beldelin.PAY_PARTENERS_ORDER_ID + "-" + md5UDID + System.currentTimeMillis();
		// The resource name is built from the channel and item code, so "unicom" and "001" look up
		// beldelin_paycode_unicom_001; the extra is added only when that lookup is non-empty.
		final String payCode = BeldelinUtil.getResourcesString(activity, "beldelin_paycode_" + channel + "_" + itemCode);

		// posted from the order callback and, when not logged in, directly; runs only once
		final Runnable task = new Runnable() {

			private boolean hasRun = false;

			@Override
			public void run() {
				if (!hasRun) {
					hasRun = true;
					final float fprice = price / 100f;
					String platformsubid = itemCode;
					Intent data = new Intent();
					data.putExtra("app_name", BeldelinUtil.getResourcesString(activity,"beldelin_app_name"));
					data.putExtra("order_amount", fprice + "");
					data.putExtra("product_name", itemName);
					data.putExtra("attach_info", platformsubid);
					data.putExtra("notify_url", Beldelin.UCPAY_PAYMENT_INTERFACE);
					if (!TextUtils.isEmpty(orderId)) {
						data.putExtra("cp_order_id", orderId);
					}
					if (!TextUtils.isEmpty(payCode)) {
						data.putExtra("pay_code", payCode);
					}
					BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "pay data:"+ data.getExtras());
					final Beldelin.PurchaseListener purchaseListener = new Beldelin.PurchaseListener() {
						@Override
						public void onComplete(int code, String message) {
							// On success, the caller receives the item code rather than the order
							// string returned by handlePayResponse.
							if (code == 0) {
								listener.onComplete(0, itemCode);
							} else {
								listener.onComplete(code, message);
							}
						}
					};
					try {
						SDKCore.pay(activity, data, new SDKCallbackListener() {

							@Override
							public void onErrorResponse(SDKError error) {
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										purchaseListener.onComplete(1, "系统错误");
									}
								});
							}

							@Override
							public void onSuccessful(int code, final Response response) {
								BeldelinUtil.logd("KunlunProxy4ucpay","pay response:" + response.getData());
								// Same rule as in purchase: only code -1 with a response triggers
								// a result, and type 101 is parsed through handlePayResponse.
								if (response != null && code == -1) {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											String external_order = "";
											if (response.getType() == 101) {
												 external_order = handlePayResponse(response);
											}
											if (!TextUtils.isEmpty(external_order)) {
												purchaseListener.onComplete(0, external_order);
											} else {
												mHandler.post(new Runnable() {
													@Override
													public void run() {
														purchaseListener.onComplete(1, "支付取消或失败");
													}
												});
											}
										}
									});

								}
							}

						});
					} catch (Exception e) {
						purchaseListener.onComplete(1, "支付失败");
					}
					// The dialog shown at the start of smsPay is hidden once pay has been called
					// or has failed.
					BeldelinToastUtil.hideProgressDialog();
				}
			}
		};

		List<String> params = new ArrayList<String>();
		// Each entry is pre-formed as key, quote-colon-quote, value, for BeldelinUtil.listToJson
		// to join into PAY_ORDER_EXT.
		params.add("itemName\":\"" + itemName);
		params.add("itemCode\":\"" + itemCode);
		params.add("price\":\"" + price);
		params.add("channel\":\"" + channel);
		params.add("udid\":\"" + udid);
		params.add("package\":\"" + activity.getPackageName());
		// Stored statically before getOrder, so it is in place when the order request is made.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(params);
		Beldelin.getOrder("ucpay", new Beldelin.GetOrderListener() {

			@Override
			public void onComplete(int code, String message, BeldelinDataEntity data) {
				if (code == 0) {
					String response = data.getData();
					try {
						JSONObject json = BeldelinUtil.parseJson(response);
						// A server order replaces the local id with order_id-userId-token; missing
						// keys become "" through optString, and bad JSON keeps the local id.
						orderId = json.optString("order_id", "") + "-"+ Beldelin.getUserId() + "-"+ json.optString("token", "");
					} catch (JSONException e) {
					}
				}
				// Posted whether or not the order request succeeded, so payment still starts with
				// whatever orderId holds.
				mHandler.post(task);
			}
		});

		// When not logged in, payment starts at once; the later post from the order callback then
		// finds hasRun set and does nothing.
		if (!Beldelin.isLogin()) {
			mHandler.post(task);
		}
	}

	/**
	 * Reports pay results to one purchase listener through the stub's main-looper handler: type
	 * 101 succeeds only if handlePayResponse returns non-null, other types fail, and SDK errors
	 * give a system error.
	 */
	private static final class PayResultListener implements SDKCallbackListener {
		private final Beldelin.PurchaseListener listener;
		private BeldelinProxyStubImpl4ucpay stub;

		PayResultListener(BeldelinProxyStubImpl4ucpay stub,
				Beldelin.PurchaseListener purchaseListener) {
			this.stub = stub;
			this.listener = purchaseListener;
		}

		public void onErrorResponse(SDKError error) {
			BeldelinUtil.logd("KunlunProxyStubImpl4ucpay", "pay error:"
					+ error.getMessage());
			this.stub.mHandler.post(new SystemErrorNotifier(listener));
		}

		public void onSuccessful(int code, final Response response) {
			if (response.getType() == 101) {
				// Sets message "00" as the init callback does, before the posted handlePayResponse
				// call.
				response.setMessage("00");
				this.stub.mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (BeldelinProxyStubImpl4ucpay.handlePayResponseOf(stub, response) != null)
							listener.onComplete(0, "支付成功");
						else
							listener.onComplete(1, "支付失败");
					}
				});
			} else {
				// Any type other than 101 is reported as a failure with code 1.
				this.stub.mHandler.post(new PayFailedNotifier(listener));
			}

		}
	}

	/**
	 * Posted runnable that reports code 1 with the payment-failed text to the listener it holds.
	 */
	private static final class PayFailedNotifier implements Runnable {
		private final Beldelin.PurchaseListener listener;

		PayFailedNotifier(Beldelin.PurchaseListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			listener.onComplete(1, "支付失败");
		}
	}

	/**
	 * Posted runnable that reports code 1 with the system-error text, used for SDK error
	 * responses.
	 */
	private static final class SystemErrorNotifier implements Runnable {
		private final Beldelin.PurchaseListener listener;

		SystemErrorNotifier(Beldelin.PurchaseListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			listener.onComplete(1, "系统错误");
		}
	}
}
