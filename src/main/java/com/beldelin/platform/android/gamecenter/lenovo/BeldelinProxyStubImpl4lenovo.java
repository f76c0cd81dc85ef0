/*
 * Connects the platform's channel stub to the Lenovo game SDK. init resolves the Lenovo app id
 * from proxy metadata and initializes the SDK. doLogin trades the SDK access token for a platform
 * account through a third-party login. purchase fetches a server order before opening Lenovo
 * payment, and exit hands off to the SDK quit flow. init must run first, because it sets the proxy
 * and app id that login, purchase and reLogin read, while the lifecycle hooks only log.
 */
package com.beldelin.platform.android.gamecenter.lenovo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.lenovo.lsf.gamesdk.LenovoGameApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4lenovo implements BeldelinProxyStub {
	/**
	 * Assigned only in init; doLogin, purchase and reLogin dereference it, so they depend on init
	 * having run.
	 */
	BeldelinProxy beldelinProxy;
	/**
	 * Resolved in init; reused as the fallback login realm and as the appid payment parameter.
	 */
	String appid;

	public void doLogin(final Activity activity,
			final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lenovo", "login");
		LenovoGameApi.doAutoLogin(activity, new LenovoGameApi.IAuthResult() {
			
			@Override
			public void onFinished(boolean loginSuccess, final String accessToken) {
				if (loginSuccess) {
					// Prefers the "lenovoid:realm" metadata entry and otherwise falls back to the
					// app id resolved in init.
					String realm = beldelinProxy.getMetaData()
							.containsKey("lenovoid:realm") ? String
							.valueOf(beldelinProxy.getMetaData().get(
									"lenovoid:realm")) : appid;
					List<String> listParams = new ArrayList<String>();
					listParams.add("realm\":\"" + realm);
					// The uid entry is sent with an empty value; only realm and token carry data.
					listParams.add("uid\":\"");
					listParams.add("token\":\"" + accessToken);
					String jsonStr = BeldelinUtil.listToJson(listParams);
					// The dialog stays up for the whole server exchange and is hidden in the
					// completion callback before the result is forwarded.
					BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
					Beldelin.thirdPartyLogin(activity, jsonStr, "lenovo",
							Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
								public void onComplete(int code, String msg,
										BeldelinEntity beldelinEntity) {
									BeldelinToastUtil.hideProgressDialog();
									loginListener.onComplete(code, msg,
											beldelinEntity);
								}
							});

				} else {
					// Only a failed login whose token string is exactly "cancel" counts as a user
					// cancel (-102); any other failure, including a null token, reports -101.
					if (accessToken != null && accessToken.equals("cancel")) {
						loginListener.onComplete(-102, "取消登录", null);
					} else {
						loginListener.onComplete(-101, "登录失败", null);
					}
				}
			}
		});
	}

	public void exit(Activity activity, final Beldelin.ExitCallback callback) {

		BeldelinUtil.logd("KunlunProxyStubImpl4lenovo", "exit");
		LenovoGameApi.doQuit(activity, new LenovoGameApi.IQuitCallback() {

			@Override
			public void onFinished(String data) {
				// The callback fires whatever data the SDK returns; the string is not inspected.
				callback.onComplete();
			}
		});
	}

	public void init(Activity activity, Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4lenovo", "init");
		// "lenovo.open.appid" wins when present; otherwise the value under "Beldelin.lenovo.appId"
		// is used.
		appid = beldelinProxy.getMetaData().containsKey("lenovo.open.appid") ? String
				.valueOf(beldelinProxy.getMetaData().get("lenovo.open.appid"))
				: String.valueOf(beldelinProxy.getMetaData().get(
						"Beldelin.lenovo.appId"));
		LenovoGameApi.doInit(activity, appid);
		// Success is reported right after doInit, without waiting for any SDK result.
		callback.onComplete(0, "finish");
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lenovo", "onActivityResult: "
				+ "requestCode=" + requestCode + ",resultCode=" + resultCode
				+ ",data=" + data);
	}

	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lenovo", "onCreate");
	}

	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lenovo", "onDestroy");
	}

	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lenovo", "onPause");
	}

	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lenovo", "onRestart");
	}

	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lenovo", "onResume");

	}

	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lenovo", "onStop");
	}

	public void purchase(final Activity activity, final String itemName,
			final int price, final int count, String cpOrder,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lenovo", "purchase:" + itemName
				+ "," + price + "," + count + "," + cpOrder);
		Beldelin.prepareSingleChannelPurchase(activity, cpOrder, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// The progress dialog opened just above is hidden first thing in this callback, on every
		// outcome.
		Beldelin.getOrder("lenovo", new Beldelin.GetOrderListener() {

			@Override
			public void onComplete(int code, String result,
					BeldelinDataEntity beldelinDataEntity) {
				BeldelinToastUtil.hideProgressDialog();
				if (code == 0) {
					String str = beldelinDataEntity.getData();
					try {
						final JSONObject jobj = BeldelinUtil.parseJson(str);
						// getString throws JSONException when order_id is absent, which lands in
						// the catch below and reports -1.
						final String orderid = jobj.getString("order_id");
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// optInt yields 0 when wares_id is missing or not numeric, so 0
								// means no wares id. For example, a wares_id of 12 sends "12", and
								// an absent one sends itemName.
								int waresid = jobj.optInt("wares_id");
								String waresidStr = String.valueOf(waresid);
								// fall back to the item name when the order carries no wares id
								final String proName = "0".equals(waresidStr) ? itemName : waresidStr;
								// The pay key comes from metadata at pay time rather than being
								// cached in init.
								final String lenovoAppKey = beldelinProxy.getMetaData()
										.getString("Beldelin.lenovo.appKey");

								LenovoGameApi.GamePayRequest payRequest = new LenovoGameApi.GamePayRequest();
								payRequest.addParam("notifyurl", "");
								payRequest.addParam("appid", appid);
								payRequest.addParam("waresid", proName);
								payRequest.addParam("exorderno", orderid);// 订单ID
								// Price is passed as the int the caller gave; count is not sent to
								// the SDK.
								payRequest.addParam("price", price);// 支付价格
								payRequest.addParam("cpprivateinfo", "");

								LenovoGameApi.doPay(activity, lenovoAppKey,
										payRequest,
										new LenovoGameApi.IPayResult() {

											@Override
											public void onPayResult(
													int resultCode,
													String signValue,
													String resultMsg) {
												// Result code 1001 is success, 1003 is a user cancel
												// (-1), and any other code maps to -2.
												if (1001 == resultCode) {// 支付成功
													BeldelinUtil
													.logd("KunlunProxyStubImpl4lenovo",
															"signValue = "
																	+ signValue);
													// Even with code 1001, a missing signature is
													// reported as failure -3 and stops before any
													// success notification.
													if (signValue == null) {// 未获取签名值，可认定未支付成功
														listener.onComplete(
																-3,
																"lenovo onPay signature Failed");
														BeldelinToastUtil.showMessage(activity,
																"支付失败，没有签名值");
														return;
													}
													
													BeldelinUtil
													.logd("KunlunProxyStubImpl4lenovo",
															"支付成功");
													// The proxy-wide purchase listener, if set, receives
													// the server order id before the per-call listener
													// gets code 0.
													if(beldelinProxy.purchaseListener != null)
														beldelinProxy.purchaseListener.onComplete(0, orderid);
													listener.onComplete(0,
															"lenovo onPaymentCompleted");
													BeldelinToastUtil.showMessage(activity, "支付成功");
												} else if (1003 == resultCode) {
													listener.onComplete(-1,
															"lenovo onpay cancel");
													BeldelinToastUtil.showMessage(activity, "取消支付");
												} else {
													listener.onComplete(-2,
															"lenovo onPay failed");
													BeldelinToastUtil.showMessage(activity, "支付失败");
												}
											}
										});
							}
						});
					} catch (JSONException e) {
						// Reached when the order data cannot be parsed or lacks order_id.
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				} else {
					// A nonzero code from the order service is shown and forwarded unchanged with
					// its message.
					BeldelinToastUtil.showMessage(activity, result);
					listener.onComplete(code, result);
				}
			}
		});

	}
	
	@Override
	public void reLogin(Activity activity,
			Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lenovo", "logout");
		// Any registered logout listener is told of the logout before a fresh login starts with
		// the same listener.
		if(beldelinProxy.logoutListener != null)
			beldelinProxy.logoutListener.onLogout("success");
		doLogin(activity,loginListener);
	}

}
