/*
 * Connects the Beldelin platform's channel stub to the xxwan SDK. Every method that reads the
 * shared beldelinProxy field depends on init having run first, because init is the only place that
 * assigns it. Login registers an SDK callback and then shows the SDK login view; a successful
 * result is turned into JSON and exchanged through Beldelin.thirdPartyLogin. Purchase first
 * fetches a server order, then registers a payment callback and opens the SDK pay view on the UI
 * thread. The lifecycle hooks mostly log, except that pause and resume toggle the SDK floating
 * tool and destroy calls doDestoryOut.
 */
package com.beldelin.platform.android.gamecenter.xxwan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.xxwan.sdkall.frame.eneity.XXLoginCallbackInfo;
import cn.xxwan.sdkall.frame.eneity.XXSdkQuitInfo;
import cn.xxwan.sdkall.frame.eneity.XXWanSDKLoginInfo;
import cn.xxwan.sdkall.frame.eneity.XXWanSDKPayInfo;
import cn.xxwan.sdkall.frame.listener.OnXXwanAPiListener;
import cn.xxwan.sdkall.mx.XXwanSdkAllManager;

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

public class BeldelinProxyStubImpl4xxwan implements BeldelinProxyStub {
	/**
	 * Null until init assigns BeldelinProxy.getInstance(); login, purchase, exit and reLogin read
	 * metadata, listeners and roleInfo through it.
	 */
	BeldelinProxy beldelinProxy;

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xxwan", "login");

		// The listener is set before showLoginView is called, so it is already in place when the
		// login view reports back.
		XXwanSdkAllManager.getInstance(activity).setMloginListener(new OnXXwanAPiListener() {
			@Override
			public void onSuccess(Object obj, int code) {
				if (obj != null) {
					XXLoginCallbackInfo info = (XXLoginCallbackInfo) obj;

					// Only statusCode 0 continues to the server exchange. A nonzero status or a
					// null result reports -100, while onFial reports -101.
					if (info.statusCode == 0) {
						List<String> params = new ArrayList<String>();

						// Each entry holds a key and value joined by a quote-colon-quote sequence
						// (for user id 123 the entry is uid":"123), and listToJson builds the
						// login parameter from these pieces.
						params.add("appid\":\"" + beldelinProxy.getMetaData().getInt("Beldelin.xxwan.platfromId"));
						params.add("uid\":\"" + info.userId);
						params.add("time\":\"" + info.timestamp);
						params.add("token\":\"" + info.sign);

						String loginParam = BeldelinUtil.listToJson(params);

						// The dialog is hidden only inside the thirdPartyLogin callback, which
						// then forwards its code, message and entity unchanged.
						BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
						Beldelin.thirdPartyLogin(activity, loginParam, "xxwan", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
							public void onComplete(int code, String message, BeldelinEntity entity) {
								BeldelinToastUtil.hideProgressDialog();
								loginListener.onComplete(code, message, entity);
							}
						});
					} else {
						loginListener.onComplete(-100, "登陆失败", null);
					}
				} else {
					loginListener.onComplete(-100, "登陆失败", null);
				}
			}

			@Override
			public void onFial(String error, int code) {
				loginListener.onComplete(-101, "登陆失败", null);
			}
		});

		XXWanSDKLoginInfo loginInfo = new XXWanSDKLoginInfo();

		// The game id is read with get rather than getInt, so String.valueOf turns whatever type
		// is stored into text. The server id must be stored as an int.
		loginInfo.setGameId(String.valueOf(beldelinProxy.getMetaData().get("XXWAN_GAME_ID")));
		loginInfo.setServerId(String.valueOf(beldelinProxy.getMetaData().getInt("Beldelin.xxwan.serverId")));

		XXwanSdkAllManager.getInstance(activity).showLoginView(activity, loginInfo);
	}

	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xxwan", "exit");

		// The callback runs only when the quit info's which field equals 2. A null result, any
		// other which value, or onFial leaves the callback uncalled, and these cases are only
		// logged.
		XXwanSdkAllManager.getInstance(activity).setMexitListener(new OnXXwanAPiListener() {
			@Override
			public void onSuccess(Object obj, int code) {
				XXSdkQuitInfo info = (XXSdkQuitInfo) obj;
				BeldelinUtil.logd("KunlunProxyStubImpl4xxwan", info + " ,code = " + code);
				if (info != null) {
					if (info.which == 2) {
						callback.onComplete();
					}
				}
			}

			@Override
			public void onFial(String error, int code) {
				BeldelinUtil.logd("KunlunProxyStubImpl4xxwan", error + " ,code = " + code);
			}
		});
		XXwanSdkAllManager.getInstance(activity).showExitView(activity);
	}

	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4xxwan", "init");

		// On failure the activity shows a message and is finished without calling the init
		// callback.
		XXwanSdkAllManager.initSdk(activity, beldelinProxy.getMetaData().getInt("Beldelin.xxwan.platfromId"),
				new OnXXwanAPiListener() {
					@Override
					public void onSuccess(Object obj, int code) {
						// The logout listener is registered only after the SDK reports success. It
						// forwards to beldelinProxy.logoutListener when one is set, and ignores
						// SDK logout failures.
						XXwanSdkAllManager.getInstance(activity).setMLogoutListener(new OnXXwanAPiListener() {
							@Override
							public void onSuccess(Object obj, int code) {
								if (beldelinProxy.logoutListener != null) {
									beldelinProxy.logoutListener.onLogout("logout");
								}
							}

							@Override
							public void onFial(String error, int code) {
							}
						});
						callback.onComplete(0, "finish");
					}

					@Override
					public void onFial(String error, int code) {
						BeldelinToastUtil.showMessage(activity, "初始化失败");
						activity.finish();
					}
				});
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xxwan", "onActivityResult: requestCode=" + requestCode + ",resultCode="
				+ resultCode + ",data=" + data);

	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xxwan", "onCreate");

	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xxwan", "onDestroy");
		// Passes the activity to the SDK's doDestoryOut when the activity is destroyed.
		XXwanSdkAllManager.getInstance(activity).doDestoryOut(activity);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xxwan", "onPause");
		// Pause passes false and resume passes true to handlerToolFloat, so the floating tool
		// follows the activity's visibility.
		XXwanSdkAllManager.getInstance(activity).handlerToolFloat(activity, false);
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xxwan", "onRestart");

	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xxwan", "onResume");
		XXwanSdkAllManager.getInstance(activity).handlerToolFloat(activity, true);
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xxwan", "onStop");

	}

	@Override
	public void purchase(final Activity activity, final String itemName, final int amount, final int quantity,
			final String note, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xxwan", "purchase:" + itemName + "," + amount + "," + quantity + "," + note);
		// Runs prepareSingleChannelPurchase before the order request; the progress dialog is
		// hidden first thing in the getOrder callback, whatever the result.
		Beldelin.prepareSingleChannelPurchase(activity, note, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");

		Beldelin.getOrder("xxwan", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int code, String msg, BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();

				// A nonzero code is shown as a message and passed through to the listener with its
				// message.
				if (code == 0) {
					String orderData = data.getData();
					try {
						// A missing or unparsable order_id reports -1, and no pay view is opened.
						final String orderId = BeldelinUtil.parseJson(orderData).getString("order_id");

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// On success the platform purchaseListener, if set, receives 0 and
								// the order id before the caller's listener gets 0. A failure
								// reports only -1 to the caller.
								XXwanSdkAllManager.getInstance(activity).setMpaymentListener(new OnXXwanAPiListener() {
									@Override
									public void onSuccess(Object result, int code) {
										if (beldelinProxy.purchaseListener != null) {
											beldelinProxy.purchaseListener.onComplete(0, orderId);
										}

										listener.onComplete(0, "xxwan onPaymentCompleted");
									}

									@Override
									public void onFial(String error, int code) {
										listener.onComplete(-1, "xxwan onPayment failed");
									}
								});

								// Integer division drops the remainder: an amount of 1999 becomes
								// 19, and any amount below 100 becomes 0.
								int actAmount = (amount / 100);
								// For order id A1 and product id P this gives A1___P.
								String callbackInfo = orderId + "___" + Beldelin.PRODUCT_ID;

								XXWanSDKPayInfo payInfo = new XXWanSDKPayInfo();

								// Role id, role name and server id come from
								// beldelinProxy.roleInfo, so it must hold those keys before a
								// purchase starts.
								payInfo.setRoleId(beldelinProxy.roleInfo.getString("roleId"));
								payInfo.setRoleName(beldelinProxy.roleInfo.getString("roleName"));
								payInfo.setServerId(beldelinProxy.roleInfo.getString("serverId"));
								payInfo.setCallBackInfo(callbackInfo);
								payInfo.setAmount(actAmount);
								payInfo.setFixed(true);
								payInfo.setCallbackURL(Beldelin.XXWAN_PAYMENT_INTERFACE);
								
								XXwanSdkAllManager.getInstance(activity).showPayView(activity, payInfo);
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				} else {
					BeldelinToastUtil.showMessage(activity, msg);
					listener.onComplete(code, msg);
				}
			}
		});
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xxwan", "relogin");
		// Notifies the platform logout listener with "success" before starting a fresh login
		// through doLogin.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("success");
		}
		doLogin(activity, listener);
	}

}
