/*
 * Connects an external login and payment SDK to the BeldelinProxyStub interface. init reads the
 * app id, key and registration code from the proxy metadata and configures the login SDK. doLogin
 * opens the SDK login and forwards the returned token, uid and app id to Beldelin.thirdPartyLogin.
 * purchase pays with the static userId saved by doLogin and the appId saved by init, so both must
 * run first. It gets an order id from the server, then starts the SDK payment on the UI thread,
 * while the lifecycle hooks only log.
 */
package com.beldelin.platform.android.gamecenter.dianhun2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dh.loginsdk.DHLoginSDKHelper;
import com.dh.loginsdk.entities.LoginReturn;
import com.dh.loginsdk.entities.LoginSDKConfig;
import com.dh.loginsdk.listener.LoginListening;
import com.dh.paysdk.DHPaySDKHelper;
import com.dh.paysdk.entities.CPayInfo;
import com.dh.paysdk.entities.PayCallBackInfo;
import com.dh.paysdk.entities.PayCallBackType;
import com.dh.paysdk.listening.PayListening;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4dianhun2 implements BeldelinProxyStub {

	/**
	 * Set by init and reused in the login JSON and the payment info; it stays 0 until init runs.
	 */
	int appId;
	/**
	 * Assigned only in init; purchase reads it inside its callbacks, so calling purchase before
	 * init leaves it null.
	 */
	BeldelinProxy beldelinProxy;

	/**
	 * Static, so all instances share it; each successful login overwrites it and purchase reads it
	 * as the paying uid.
	 */
	static String userId;

	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4dianhun2", "onCreate");
	}

	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4dianhun2", "onRestart");
	}

	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4dianhun2", "onResume");
	}

	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4dianhun2", "onPause");
	}

	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4dianhun2", "onStop");
	}

	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4dianhun2", "onDestroy");
	}

	public void init(Activity activity, Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4dianhun2", "init");
		// All three values come from the proxy metadata, and the metadata keys must match these
		// exact strings.
		appId = beldelinProxy.getMetaData().getInt("Beldelin.dianhun.appid");
		String appKey = beldelinProxy.getMetaData().getString(
				"Beldelin.dianhun.secretKey");
		String regCode = beldelinProxy.getMetaData().getString(
				"Beldelin.dianhun.regCode");
		LoginSDKConfig loginConfig = DHLoginSDKHelper.getInstance()
				.getLoginSDKConfig();
		loginConfig.setAppId(appId);
		loginConfig.setAppKey(appKey);
		loginConfig.setRegCode(regCode);
		// Applied only after the app id, key and code are set on the config object.
		DHLoginSDKHelper.getInstance().setLoginConfig(activity, loginConfig);
		// Success is reported whatever the SDK setup did, because nothing here checks its outcome.
		callback.onComplete(0, "success");
	}

	public void doLogin(final Activity activity,
			final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4dianhun2", "login");
		DHLoginSDKHelper.getInstance().OpenLogin(activity,
				new LoginListening() {
					public final void OnSuccess(LoginReturn result) {
						userId = result.getUid();

						List<String> list = new ArrayList<String>();
						// Each entry is the key, then quote-colon-quote, then the value; a token
						// abc gives token":"abc.
						list.add("token" + "\":\"" + result.getToken());
						list.add("userid" + "\":\"" + userId);
						list.add("appid" + "\":\"" + appId);
						String jsonData = BeldelinUtil.listToJson(list);

						// This dialog stays open until thirdPartyLogin calls back, and the
						// callback hides it before passing the result on.
						BeldelinToastUtil.showProgressDialog(activity, "",
								"加载中……");
						Beldelin.thirdPartyLogin(activity, jsonData, "dianhun2",
								Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {

									@Override
									public void onComplete(int code,
											String msg, BeldelinEntity data) {
										BeldelinToastUtil.hideProgressDialog();
										loginListener.onComplete(code, msg,
												data);
									}
								});
					}

					// SDK failures go straight to the caller with the SDK's own code and message
					// and null data.
					public final void OnFailure(int errorCode,
							String errorMessage) {
						loginListener.onComplete(errorCode, errorMessage, null);
					}
				});
	}

	/**
	 * Re-login repeats the full SDK login, which replaces the stored userId.
	 */
	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
		doLogin(activity, loginListener);
	}

	public void purchase(final Activity activity, String productCode,
			final int price, int coinNum, String extInfo,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4dianhun2", "purchase:"
				+ productCode + "," + price + "," + coinNum + "," + extInfo);

		// Called with the caller's listener before the order request starts.
		Beldelin.prepareSingleChannelPurchase(activity, extInfo, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("dianhun", new Beldelin.GetOrderListener() {

			@Override
			public void onComplete(int code, String desc, BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				// Code 0 means the server made an order, and the id is read from the order_id
				// field of its JSON data. Any other code is shown to the user and passed on
				// unchanged.
				if (code == 0) {
					final String orderId;
					try {
						orderId = BeldelinUtil.parseJson(data.getData())
								.getString("order_id");
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
						return;
					}

					// Posts the SDK payment setup and start to the activity's UI thread.
					activity.runOnUiThread(new Runnable() {
						public final void run() {
							// The SDK test flag is read again from the Beldelin.debugMode metadata
							// on every purchase.
							DHPaySDKHelper.getInstance().setSDKTest(
									beldelinProxy.getMetaData().getBoolean(
											"Beldelin.debugMode"));
							CPayInfo payInfo = new CPayInfo();
							payInfo.setAppId(appId);
							payInfo.setUid(userId);
							// The price is passed unchanged as the payment amount, with the server
							// order id as the app-side order id.
							payInfo.setAmount(price);
							payInfo.setCpOrderId(orderId);

							try {
								DHPaySDKHelper.getInstance().Pay(activity,
										new PayListening() {

											public void OnFailure(
													int errCode,
													String errMessage) {
												super.OnFailure(errCode,
														errMessage);
												BeldelinToastUtil
														.showMessage(activity,
																"充值错误：" + errMessage);

												listener.onComplete(-1,
														"dianhun onPay error");
											}

											public void OnSuccess(
													PayCallBackInfo callBack) {
												super.OnSuccess(callBack);
												// Only PayCallBackGame counts as success: the
												// proxy-wide purchaseListener, if set, gets the
												// order id, then the caller gets 0.
												if (callBack
														.getCallBackType() == PayCallBackType.PayCallBackGame) {
													if (beldelinProxy.purchaseListener != null) {
														beldelinProxy.purchaseListener
																.onComplete(0,
																		orderId);
													}
													listener.onComplete(0,
															"dianhun onPaymentCompleted");
												} else {
													// PayGiveUpOrder is reported as a cancel, and any
													// other callback type as an error, both with code
													// -1.
													if (callBack
															.getCallBackType() == PayCallBackType.PayGiveUpOrder) {
														listener.onComplete(-1,
																"dianhun cancel");
													} else {
														listener.onComplete(-1,
																"dianhun error");
													}
												}
											}

										}, payInfo);
							} catch (Exception e) {
								// Any exception thrown while starting Pay is logged and reported
								// to the caller as -1 with its message.
								BeldelinUtil.logd("KunlunProxyStubImpl4dianhun2",
										"dianhun onPayment:" + e.getMessage());
								listener.onComplete(-1,
										"dianhun onPayment:" + e.getMessage());
							}
						}
					});
				} else {
					BeldelinToastUtil.showMessage(activity, desc);
					listener.onComplete(code, desc);
				}
			}
		});
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4dianhun2",
				"onActivityResult: requestCode=" + requestCode
						+ ",resultCode=" + resultCode + ",data=" + data);
	}

	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4dianhun2", "exit");
		// No exit dialog is shown, so the caller is told through onNodialog.
		callback.onNodialog();
	}
}
