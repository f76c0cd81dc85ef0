/*
 * Connects the proxy stub to the WandouGamesApi SDK for login, logout and payment. init reuses the
 * API held by MarioPluginApplication or builds one from metadata credentials, reports completion
 * at once, and forwards SDK logouts to the proxy's logout listener. doLogin sends the SDK's
 * unverified player id and token to Beldelin.thirdPartyLogin. purchase asks the server for an
 * order id and opens the SDK payment with it; the payment outcome arrives later in
 * onActivityResult, which reports to the purchase listener that purchase stored.
 */
package com.beldelin.platform.android.gamecenter.wdj;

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
import com.wandoujia.mariosdk.plugin.api.CallbackAdapter;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLogoutFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.WandouAccountListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.LogoutFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4wdj implements BeldelinProxyStub {

	private BeldelinProxy proxy;

	/**
	 * Kept from the last purchase call so onActivityResult, which has no listener argument, can
	 * report the payment outcome.
	 */
	private Beldelin.PurchaseDialogListener purchaseDialogListener;

	WandouGamesApi wandouGamesApi;

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4wdj", "onCreate");
	}

	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
		proxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4wdj", "init");

		// An existing API is reused; only when none exists is one built and the plugin initialised
		// with the same metadata credentials.
		wandouGamesApi = MarioPluginApplication.getWandouGamesApi();
		if (wandouGamesApi == null) {
			// The appkey id is read as an object and parsed, so a numeric or text value both work;
			// a missing key becomes "null" and parseLong throws NumberFormatException.
			long appKeyId = Long.parseLong(String.valueOf(proxy.getMetaData().get("Beldelin.wdj.appkey_id")));
			String secretKey = proxy.getMetaData().getString("Beldelin.wdj.secretkey");
			wandouGamesApi = new WandouGamesApi.Builder(activity, appKeyId, secretKey)
					.create();
			wandouGamesApi.setLogEnabled(true);
			WandouGamesApi.initPlugin(activity, appKeyId, secretKey);
		}
		wandouGamesApi.init(activity);
		// Success is reported right after wandouGamesApi.init, without waiting for any SDK
		// callback.
		callback.onComplete(0, "finish");

		wandouGamesApi.addWandouAccountListener(new WandouAccountListener() {
			@Override
			public void onLoginSuccess() {
			}

			@Override
			public void onLoginFailed(int code, String message) {

			}

			@Override
			public void onLogoutSuccess() {
				// Only logout is forwarded; the login callbacks do nothing because doLogin reports
				// through its own listener.
				if (proxy.logoutListener != null) {
					proxy.logoutListener.onLogout("success");
				}
			}
		});
	}

	/**
	 * Holds the listener that reLogin passes back into doLogin once the SDK logout finishes;
	 * doLogin itself reports through its parameter.
	 */
	private Beldelin.LoginListener mLoginListener;
	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {

		BeldelinUtil.logd("KunlunProxyStubImpl4wdj", "login");
		mLoginListener = loginListener;
		wandouGamesApi.login(new OnLoginFinishedListener() {
			@Override
			public void onLoginFinished(LoginFinishType type, UnverifiedPlayer unverifiedPlayer) {
				BeldelinUtil.logd("KunlunProxyStubImpl4wdj", "LoginFinishType:" + type + ":unverifiedPlayer:" + unverifiedPlayer);
				// Three outcomes: a cancel reports -101, a present player goes to the server for
				// verification, and anything else, such as a non-cancel finish with no player,
				// reports -100.
				if (type == LoginFinishType.CANCEL){
					loginListener.onComplete(-101, "取消登录", null);
				}else if (unverifiedPlayer != null){
					String token = unverifiedPlayer.getToken();
					String uname = unverifiedPlayer.getId();

					List<String> params = new ArrayList<String>();
					// The server receives appid, uid (the player id) and the unverified token, and
					// its reply decides the login result.
					params.add("appid\":\"" + proxy.getMetaData().get("Beldelin.wdj.appkey_id"));
					params.add("uid\":\"" + uname);
					params.add("token\":\"" + token);
					String jsonString = BeldelinUtil.listToJson(params);

					BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
					Beldelin.thirdPartyLogin(activity, jsonString, "wdj",
							Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {

								@Override
								public void onComplete(int code, String message,
										BeldelinEntity entity) {
									BeldelinToastUtil.hideProgressDialog();
									loginListener.onComplete(code, message, entity);
								}
							});
				}else{
					loginListener.onComplete(-100, "登录失败", null);
				}
			}

		});
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback exit) {
		BeldelinUtil.logd("KunlunProxyStubImpl4wdj", "exit");

		exit.onNodialog();
	}

	@Override
	public void reLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4wdj", "relogin");
		this.mLoginListener = loginListener;
		// Login restarts from the logout callback whatever finish type it gives, so the new login
		// always follows a finished logout.
		wandouGamesApi.logout(new OnLogoutFinishedListener() {
			@Override
			public void onLoginFinished(LogoutFinishType logoutFinishType){
				doLogin(activity, mLoginListener);
			}

		});
	}

	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, int num, String callbackInfo, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4wdj", "purchase:" + itemName + "," + price + "," + num + "," + callbackInfo);
		this.purchaseDialogListener = purchaseDialogListener;
		// The listener is registered before the order request; a non-zero order code or a reply
		// without order_id ends the purchase with a toast and a listener call.
		Beldelin.prepareSingleChannelPurchase(activity, callbackInfo, purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("wdj",
				new Beldelin.GetOrderListener() {
					@Override
					public void onComplete(int code, String message,
										   BeldelinDataEntity entity) {
						BeldelinToastUtil.hideProgressDialog();
						if (code == 0) {
							String data = entity.getData();
							String orderId = null;
							try {
								JSONObject job = BeldelinUtil.parseJson(data);
								// getString throws JSONException when order_id is absent, which
								// sends control to the failure branch with code -1.
								orderId = job.getString("order_id");

								final String itemId = orderId;
								// runOnUiThread opens the SDK payment on the main thread whichever
								// thread delivers the order result.
								activity.runOnUiThread(new Runnable() {

									public void run() {
										wandouGamesApi.pay(activity, itemName, price, itemId);
									}
								});
							} catch (JSONException e) {
								BeldelinToastUtil.showMessage(activity,
										"生成订单失败，请稍后再试");

								purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
								return;
							}
						} else {
							BeldelinToastUtil.showMessage(activity, message);

							purchaseDialogListener.onComplete(code, message);
							return;
						}
					}
				});
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4wdj", "onResume");
		wandouGamesApi.onResume(activity);
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4wdj", "onStop");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4wdj", "onDestroy");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			   int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4wdj", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
		// Every result is wrapped, but only ones the adapter marks handled and of type PAY are
		// acted on; their status picks the listener code: FAIL and CANCEL both give -101, SUCCESS
		// gives 0.
		CallbackAdapter callbackAdapter = new CallbackAdapter(data);
		if (callbackAdapter.isHandled()&&"PAY".equals(callbackAdapter.type.toString())) {
			if ("FAIL".equals(callbackAdapter.status.toString())) {
				BeldelinToastUtil.showMessage(activity, "充值失败");
				purchaseDialogListener.onComplete(-101, "充值失败");
			}
			if ("CANCEL".equals(callbackAdapter.status.toString())) {
				BeldelinToastUtil.showMessage(activity, "取消充值");
				purchaseDialogListener.onComplete(-101, "取消充值");
			}
			if ("SUCCESS".equals(callbackAdapter.status.toString())) {
				try {
					// On success, out_trade_no goes to the proxy's purchase listener, and
					// optString yields an empty string if it is absent. A parse failure skips that
					// step, but the purchase dialog listener is still told of success.
					JSONObject jobj = BeldelinUtil.parseJson(callbackAdapter.data);
					String orderId = jobj.optString("out_trade_no");

					if (proxy.purchaseListener != null)
						proxy.purchaseListener.onComplete(0, orderId);
				} catch (JSONException e) {
				}
				BeldelinToastUtil.showMessage(activity, "支付成功");
				purchaseDialogListener.onComplete(0, "wdj onPaymentCompleted");
			}
		}
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4wdj", "onPause");
		wandouGamesApi.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4wdj", "onRestart");
	}

}
