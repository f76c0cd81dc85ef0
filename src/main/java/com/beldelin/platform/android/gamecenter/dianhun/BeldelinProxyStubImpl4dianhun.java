/*
 * Connects a channel login SDK (AuthManager) and pay SDK (DHPaySDKHelper) to the BeldelinProxyStub
 * interface. init must run first: it reads the app id, secret key and debug flag from the proxy's
 * metadata and creates authManager and payHelper. doLogin authorises with the SDK, sends its uid,
 * token and name to Beldelin.thirdPartyLogin, and keeps the uid in userId. purchase uses that
 * userId, fetches a server order id through Beldelin.getOrder, then starts the SDK payment on the
 * UI thread and turns its callbacks into listener codes. The lifecycle hooks only log.
 */
package com.beldelin.platform.android.gamecenter.dianhun;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dh.m3g.auth.AuthManager;
import com.dh.m3g.auth.OnAuthResultListener;
import com.dh.paysdk.DHPaySDKHelper;
import com.dh.paysdk.entities.CPayInfo;
import com.dh.paysdk.entities.PayCallBackInfo;
import com.dh.paysdk.entities.PayCallBackType;
import com.dh.paysdk.listening.PayListening;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.Beldelin.ExitCallback;
import com.beldelin.platform.android.Beldelin.LoginListener;
import com.beldelin.platform.android.Beldelin.PurchaseDialogListener;
import com.beldelin.platform.android.Beldelin.RegistListener;
import com.beldelin.platform.android.Beldelin.initCallback;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4dianhun implements BeldelinProxyStub {

	/**
	 * Stays null until init runs, and doLogin calls it directly, so init must come before any
	 * login.
	 */
	private AuthManager authManager = null;
	/**
	 * Set from the auth result's uid on a successful login and later sent as the payer uid in
	 * purchase; it is still null if no login has succeeded.
	 */
	String userId;
	/**
	 * Read as an int from metadata in init; AuthManager gets it as a string, CPayInfo as an int.
	 */
	int appId;
	DHPaySDKHelper payHelper;
	BeldelinProxy beldelinProxy;
	
	@Override
	public void doLogin(final Activity activity, final LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStublmpl4dianhun", "login");
		// Logout comes before authorise, so reLogin, which simply calls doLogin, also ends the
		// current session first.
		authManager.logout();
		authManager.authorise(new OnAuthResultListener() {

			@Override
			public void onAuthResult(int resultCode, String resultString, String uid, String username, String token) {
				BeldelinUtil.logd("KunlunProxyStublmpl4dianhun", resultCode + "");
				// Only a positive code counts as success; zero or a negative code goes straight to
				// the listener with the SDK's message and a null entity.
				if (resultCode > 0) {
					userId = uid;
					List<String> nvps = new ArrayList<String>();
					// Each entry is the key and value joined by the inner quote, colon and quote,
					// for example token abc gives token":"abc, leaving the outer quotes out of the
					// entry.
					nvps.add("token\":\"" + token);
					nvps.add("uid\":\"" + userId);
					nvps.add("name\":\"" + username);
					String extraJson = BeldelinUtil.listToJson(nvps);
					// The dialog stays up while the platform login runs and is hidden in
					// onComplete before the result is forwarded, whatever the result code.
					BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
					Beldelin.thirdPartyLogin(activity, 
							extraJson, "dianhun",
							Beldelin.DEBUG_MODE, new RegistListener() {
							
							@Override
							public void onComplete(int resultCode, String result, BeldelinEntity entity) {
								BeldelinToastUtil.hideProgressDialog();
								loginListener.onComplete(resultCode, result, entity);
							}
						}
					);
				} else {
					loginListener.onComplete(resultCode, resultString, null);
				}
			}

		});
	}
	
	public void reLogin(final Activity activity, final LoginListener loginListener) {
		doLogin(activity, loginListener);
	}
	
	@Override
	public void exit(Activity activity, ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStublmpl4dianhun", "exit");
		// No exit dialog is shown here; control goes back to the caller through onNodialog.
		callback.onNodialog();
	}

	@Override
	public void init(Activity activity, initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStublmpl4dianhun", "init");
		appId = beldelinProxy.getMetaData().getInt("Beldelin.dianhun.appid");
		String secretKey = beldelinProxy.getMetaData().getString("Beldelin.dianhun.secretKey");
		authManager = AuthManager.initInstance(activity, appId + "", secretKey, activity.getPackageName());
		payHelper = DHPaySDKHelper.getInstance();
		// SDK test mode follows the Beldelin.debugMode metadata flag.
		payHelper.setSDKTest(beldelinProxy.getMetaData().getBoolean("Beldelin.debugMode"));
		// Success is judged only by whether AuthManager.initInstance returned a non-null instance.
		if (authManager != null) {
			callback.onComplete(0, "success");
		} else {
			callback.onComplete(-1, "init failed");
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStublmpl4dianhun", "onActivityResult: requestCode=" + requestCode + ",resultCode="
				+ resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStublmpl4dianhun", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStublmpl4dianhun", "onDestroy");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStublmpl4dianhun", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStublmpl4dianhun", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStublmpl4dianhun", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStublmpl4dianhun", "onStop");
	}

	@Override
	public void purchase(final Activity activity, String productName, final int price, int count, String productId,
			final PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStublmpl4dianhun", "purchase:" + productName + "," + price + "," + count + ","
				+ productId);
		// Registers the product id and listener with the platform before the order request.
		Beldelin.prepareSingleChannelPurchase(activity, productId, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("dianhun", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String result, BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				// A nonzero getOrder result is shown as a toast and passed to the listener
				// unchanged.
				if (resultCode == 0) {
					String payload = entity.getData();
					JSONObject orderJson;
					try {
						// The payload must be JSON with an order_id string; bad JSON or a missing
						// key lands in the JSONException branch, which reports -1.
						orderJson = BeldelinUtil.parseJson(payload);
						final String orderId = orderJson.getString("order_id");
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Rebuilds the helper if it is null, with the same test-mode
								// setting that init uses.
								if (payHelper == null) {
									payHelper = DHPaySDKHelper.getInstance();
									payHelper.setSDKTest(beldelinProxy.getMetaData().getBoolean("Beldelin.debugMode"));
								}
								CPayInfo payInfo = new CPayInfo();
								payInfo.setAppId(appId);
								payInfo.setUid(userId);
								// The price passed to purchase is used as the pay amount without
								// change.
								payInfo.setAmount(price);
								payInfo.setCpOrderId(orderId);
								try {
									payHelper.Pay(activity, new PayListening(){
										@Override
										public void OnFailure(int sdkCode, String errorMessage){
											super.OnFailure(sdkCode, errorMessage);
											BeldelinToastUtil.showMessage(activity, "充值错误：" + errorMessage);
											listener.onComplete(-1, "dianhun onPay error");
										};
										@Override
										public void OnSuccess(PayCallBackInfo callBackInfo){
											super.OnSuccess(callBackInfo);
											// Only PayCallBackGame counts as paid: the proxy's
											// shared purchaseListener, if set, gets the order id,
											// then this call's listener gets 0. PayGiveUpOrder is
											// reported as -1 cancel, and any other type as -1
											// error.
											if(callBackInfo.getCallBackType() == PayCallBackType.PayCallBackGame) {
												if (beldelinProxy.purchaseListener != null) {
													beldelinProxy.purchaseListener.onComplete(0, orderId);
												}
												listener.onComplete(0, "dianhun onPaymentCompleted");
											}else if (callBackInfo.getCallBackType() == PayCallBackType.PayGiveUpOrder) {
												listener.onComplete(-1, "dianhun cancel");
											}else {
												listener.onComplete(-1, "dianhun error");
											}
										};
									}, payInfo);
								} catch (Exception e) {
									// Exceptions thrown by the Pay call itself are logged and
									// reported to the listener as -1 with their message.
									BeldelinUtil.logd("KunlunProxyStublmpl4dianhun", "dianhun onPayment:" + e.getMessage());
									listener.onComplete(-1, "dianhun onPayment:" + e.getMessage());
								}
							}
						});

					} catch (JSONException e1) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				} else {
					BeldelinToastUtil.showMessage(activity, result);
					listener.onComplete(resultCode, result);
				}
			}
		});
	}
}
