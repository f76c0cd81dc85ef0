/*
 * Bridges the Beldelin platform's login, payment and lifecycle calls to the Operate SDK for the
 * qitian channel. init must run first: it stores the proxy and registers callbacks with Operate.
 * Those callbacks later read the login and purchase listeners that doLogin and purchase keep in
 * fields. A successful SDK login is forwarded to Beldelin.thirdPartyLogin, and its result goes to
 * the saved login listener. purchase fetches an order id, then starts the SDK payment on the UI
 * thread, and pay-back events report to the listener it saved.
 */
package com.beldelin.platform.android.gamecenter.qitian;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.ledi.floatwindow.util.FloatView;
import com.ledi.util.CallbackListener;
import com.ledi.util.LoadPayCallBackLinstener;
import com.ledi.util.Operate;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4qitian implements BeldelinProxyStub {
	/**
	 * Set by doLogin and read later by the SDK callbacks registered in init, so a later doLogin
	 * changes which listener gets the results.
	 */
	Beldelin.LoginListener loginListener;
	/**
	 * Set only inside purchase's UI-thread runnable, just before payMoney, and read by isPayBack.
	 */
	Beldelin.PurchaseDialogListener purchaseDialogListener;
	/**
	 * Order id from the latest getOrder response, joined with "___" and Beldelin.PRODUCT_ID in the
	 * string passed to payMoney.
	 */
	String orderId;
	/**
	 * Assigned in init; purchase and reLogin dereference it, so both depend on init having run
	 * first.
	 */
	BeldelinProxy beldelinProxy;

	@Override
	public void doLogin(final Activity activity,
			Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qitian", "login");
		// Stored before the SDK starts so that loginReback and loginBackKey can reach it.
		this.loginListener = loginListener;
		Operate.startMain(activity);
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qitian", "exit");
		// Exit is reported with no confirmation dialog, leaving the exit flow to the caller's
		// callback.
		exitCallback.onNodialog();
	}

	@Override
	public void init(final Activity callerActivity,
			final Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4qitian", "init");
		// String.valueOf turns a missing key into the text "null" rather than throwing.
		String gameId = String.valueOf(beldelinProxy.getMetaData().get(
				"Beldelin.qitian.gameId"));
		final String channel = callerActivity.getApplication()
				.getPackageName();
		ActivityManager am = (ActivityManager) callerActivity
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		// Reads only the most recent task; its top activity's class name is passed to Operate.init
		// as clsName.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		ActivityManager.RunningTaskInfo topActivity = list.get(0);
		final String clsName = topActivity.topActivity.getClassName();
		// Captured so the anonymous callbacks read the loginListener field at callback time rather
		// than a value fixed during init.
		final BeldelinProxyStubImpl4qitian stub = this;

		CallbackListener callbackListener = new CallbackListener() {

			@Override
			public void loginReback(String token, String lediUserId) {
				BeldelinUtil.logd("KunlunProxyStubImpl4qitian", lediUserId);
				// The floating view is shown only when the SDK supplied a user id, and its back
				// handler shows it again.
				if (!TextUtils.isEmpty(lediUserId)) {
					Operate.showFloatView(callerActivity, 0, 0, true,
							new FloatView.KeyBackListener() {

								@Override
								public void onClickBack(boolean back) {
									Operate.showFloatView(callerActivity, 0, 0,
											true);
								}
							});
				}
				BeldelinUtil.logd("KunlunProxyStubImpl4qitian", "loginReback");

				// Entries are built as key":"value fragments for listToJson to join, so a user id
				// of 42 gives uid":"42.
				List<String> arrayList = new ArrayList<String>();
				arrayList.add("appid\":\""
						+ stub.beldelinProxy.getMetaData().getString(
								"Beldelin.qitian.gameId"));
				arrayList.add("uid\":\"" + lediUserId);
				arrayList.add("token\":\"" + token);
				String param = BeldelinUtil.listToJson(arrayList);
				// Hidden again in the thirdPartyLogin callback, whatever error code comes back.
				BeldelinToastUtil.showProgressDialog(callerActivity, "", "加载中……");

				Beldelin.thirdPartyLogin(callerActivity, param, "qitian",
						Beldelin.DEBUG_MODE,
						new Beldelin.RegistListener() {
							@Override
							public void onComplete(final int errorCode,
									final String describe,
									final BeldelinEntity data) {
								BeldelinToastUtil.hideProgressDialog();
								if (stub.loginListener != null) {
									stub.loginListener.onComplete(errorCode,
											describe, data);
								}
							}
						});

			}

			@Override
			public boolean init(boolean success) {
				BeldelinUtil
						.logd("KunlunProxyStubImpl4qitian", String.valueOf(success));
				// Maps the SDK init outcome to 0 or -1 for the platform callback and returns the
				// boolean to the SDK unchanged.
				if (success) {
					callback.onComplete(0, "finish");
				} else {
					callback.onComplete(-1,
							"qitian init error");
				}
				return success;
			}

			@Override
			public void loginBackKey(boolean back) {
				// The back key on the SDK login screen is reported as -100 with a cancel message
				// and no entity.
				if (stub.loginListener != null) {
					stub.loginListener.onComplete(-100,
							"取消登录", null);
				}

			}
		};

		LoadPayCallBackLinstener payCallBackLinstener = new LoadPayCallBackLinstener() {

			@Override
			public void isloadBack(boolean back) {
				BeldelinUtil.logd("KunlunProxyStubImpl4qitian", "isloadBack");
				// Uses the same -100 cancel code as loginBackKey and expects doLogin to have
				// stored a listener before this fires.
				stub.loginListener.onComplete(-100,
						"取消登录", null);

			}

			@Override
			public void isPayBack(boolean paid) {
				BeldelinUtil.logd("KunlunProxyStubImpl4qitian", "isPayBack");
				if (purchaseDialogListener != null) {
					purchaseDialogListener.onComplete(
							0,
							"qitian onPaymentCanceled");
				}

			}
		};
		Operate.init(callerActivity, gameId, channel, clsName, callbackListener,
				payCallBackLinstener);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qitian", "onActivityResult: requestCode="
				+ requestCode + ",resultCode=" + resultCode + ",data=" + data);

	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qitian", "onCreate");

	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qitian", "onDestroy");

	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qitian", "onPause");
		 // The float view is removed on every pause and is shown again only from the login
		 // callback path.
		 Operate.destoryFloatView(activity);

	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qitian", "onRestart");

	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qitian", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qitian", "onStop");
	}

	@Override
	public void purchase(final Activity activity, final String productName,
			final int price, final int appRate, final String productId,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qitian", "purchase:" + productName + ","
				+ price + "," + appRate + "," + productId);
		Beldelin.prepareSingleChannelPurchase(activity, productId, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("qitian", new Beldelin.GetOrderListener() {

			@Override
			public void onComplete(int errorCode, String describe,
					BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				// A failed order request shows the platform's message and passes its code and text
				// straight to the listener.
				if (errorCode != 0) {
					BeldelinToastUtil.showMessage(activity, describe);
					listener.onComplete(errorCode, describe);
					return;
				}

				String jstr = data.getData();
				try {
					JSONObject j = BeldelinUtil.parseJson(jstr);
					// A response without order_id throws JSONException, which is reported as -1
					// with an order-failure message.
					orderId = j.getString("order_id");
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							purchaseDialogListener = listener;
							int sid = beldelinProxy.roleInfo.getInt("serverId");
							String serverName = beldelinProxy.roleInfo.getString(
									"serverName");
							// A serverId of 0 falls back to Beldelin.SERVER_ID, parsed as an
							// integer.
							if (sid == 0) {
								sid = Integer.valueOf(Beldelin.SERVER_ID);
							}
							BeldelinUtil.logd("KunlunProxyStubImpl4qitian", "sid:"+sid);
							// Price uses integer division by 100, so 650 becomes 6. The order
							// field reads like A1___P9 for order A1 and product P9.
							Operate.payMoney(serverName, activity,sid , (price/100), orderId + "___"
									+ Beldelin.PRODUCT_ID);
						}
					});
				} catch (JSONException e) {
					String des = "生成订单失败，请稍后再试";
					BeldelinToastUtil.showMessage(activity, des);
					listener.onComplete(-1, des);
					return;
				}
			}
		});

	}

	@Override
	public void reLogin(Activity activity,
			Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qitian", "logout");
		// Tells the platform's logout listener first, then starts a new login with the given
		// listener.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("success");
		}
		doLogin(activity, loginListener);
	}

}
