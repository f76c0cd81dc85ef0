/*
 * Connects the host platform's channel stub to the FGwan SDK for login, account switching, payment
 * and exit. init reads appid and appkey from the proxy metadata and builds the FGwan instance
 * through initSdk, and later calls build it again if it is still null. A login Bundle from the SDK
 * is kept in loginData, and submitLogin sends its userid and token to Beldelin.thirdPartyLogin.
 * Lifecycle hooks only log, except that onResume and onStop are passed on to the SDK once it
 * exists.
 */
package com.beldelin.platform.android.gamecenter.fgwan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.fgwansdk.FGwan;
import com.fivegwan.multisdk.api.ResultListener;
import com.beldelin.platform.android.Beldelin;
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

public class BeldelinProxyStubImpl4fgwan implements BeldelinProxyStub {

	private Activity mActivity;
	BeldelinProxy beldelinProxy;
	private Beldelin.LoginListener mLoginListener;
	String appid = "";
	String appkey = "";
	FGwan fgwanSdk;
	/**
	 * Bundle from the last SDK login or account switch that has not yet been sent to the platform;
	 * non-null means doLogin can submit it without a new SDK login.
	 */
	Bundle loginData;

	/**
	 * Needs loginData and mActivity already set. Each entry holds the key, a quote-colon-quote
	 * separator and the value, so userid "42" becomes the entry uid":"42 passed to listToJson; the
	 * result goes to mLoginListener, not to any listener given here.
	 */
	final void submitLogin() {
		List<String> params = new ArrayList<String>();
		params.add("appid\":\"" + beldelinProxy.getMetaData().get("Beldelin.fgwan.appid"));
		params.add("uid\":\"" + loginData.getString("userid"));
		params.add("token\":\"" + loginData.getString("token"));
		String extparams = BeldelinUtil.listToJson(params);

		BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
		Beldelin.thirdPartyLogin(mActivity, extparams, "fgwan", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
			@Override
			public void onComplete(int errorCode, String errMsg, BeldelinEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				// doLogin checks this field, so clearing it makes the next login go through
				// fgwanSdk.login instead of sending the same token again.
				loginData = null; // 销毁登录态
				if (mLoginListener != null)
					mLoginListener.onComplete(errorCode, errMsg, data);
			}
		});
	}

	final void initSdk(final Activity activity) {
		// runOnUiThread runs the block at once only when the caller is already on the UI thread,
		// so only in that case is fgwanSdk set when this method returns.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fgwanSdk = new FGwan(activity, appid, appkey);
				// On an account switch the logout listener is told first, then the new Bundle is
				// stored; when autoLogin metadata is true it is not sent here and waits for the
				// next doLogin.
				fgwanSdk.setSwitchAccountListener(new ResultListener() {
					@Override
					public void onSuccess(Bundle data) {
						if (beldelinProxy.logoutListener != null) {
							beldelinProxy.logoutListener.onLogout("logout onSuccess");
						}
						loginData = data;
						if (!beldelinProxy.getMetaData().getBoolean("Beldelin.fgwan.autoLogin")) {
							submitLogin();
						}
					}

					// Switch failures are ignored, leaving any earlier loginData in place.
					@Override
					public void onFailture(int errorCode, String errorMessage) {
					}
				});

			}
		});
	}

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fgwan", "login");
		this.mActivity = activity;
		this.mLoginListener = loginListener;

		if (fgwanSdk == null) initSdk(activity);
		// A Bundle left by the switch-account listener is sent as it is, with no SDK login dialog.
		if (loginData != null) {
			submitLogin();
		} else {
			fgwanSdk.login(new ResultListener() {
				@Override
				public void onSuccess(Bundle data) {
					loginData = data;
					submitLogin();
				}

				@Override
				public void onFailture(int errorCode, String errorMessage) {
					// The SDK error code is put in the message text, and the caller always gets
					// -100 with a null entity.
					loginListener.onComplete(-100, "["+errorCode+"]登陆失败", null);
				}
			});
		}
	}

	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback beldelinExitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fgwan", "exit");
		// With a null activity no dialog is shown and the exit callback is never called.
		if (activity != null) {
			new AlertDialog.Builder(activity).setTitle("您确定要退出游戏吗？")
				.setNegativeButton(Beldelin.NOTICE_LANAGE_3, null).setPositiveButton(Beldelin.NOTICE_LANAGE_2, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The exit callback runs only after the SDK logout succeeds; with no SDK
						// instance or a failed logout it is never called, and the negative button
						// just closes the dialog.
						if (fgwanSdk != null) {
							fgwanSdk.logout(activity, new ResultListener() {
								@Override
								public void onSuccess(Bundle data) {
									beldelinExitCallback.onComplete();
								}

								@Override
								public void onFailture(int errorCode, String errorMessage) {
								}
							});
						}
					}
				}).create().show();
		}
	}
	
	public FGwan getFG(Activity activity){
		if(fgwanSdk == null)
			initSdk(activity);
		return fgwanSdk;
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback beldelinInitCallback) {
		// beldelinProxy is assigned only here, so init must run before the login, purchase and
		// relogin paths that read it.
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4fgwan", "init");
		mActivity = activity;
		// String.valueOf turns a null metadata value into the text "null" instead of throwing.
		appid = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.fgwan.appid"));
		appkey = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.fgwan.appkey"));
		initSdk(activity);
		// Success is reported at once, even if SDK creation is still queued on the UI thread.
		beldelinInitCallback.onComplete(0, "init finish");

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fgwan", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fgwan", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fgwan", "onDestroy");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fgwan", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fgwan", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fgwan", "onResume");
		if (fgwanSdk != null)
			fgwanSdk.onResume();
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fgwan", "onStop");
		if (fgwanSdk != null)
			fgwanSdk.onStop();
	}

	@Override
	public void purchase(final Activity activity, final String productName, final int price, int qty, final String desc, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fgwan", "purchase:" + productName + "," + price + "," + qty + "," + desc);

		// The purchase listener is registered with the platform before the order request starts.
		Beldelin.prepareSingleChannelPurchase(activity, desc, listener);

		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("fgwan", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int errorCode, String errMsg, BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				if (errorCode == 0) {
					String dataStr = data.getData();
					try {
						JSONObject jObj = BeldelinUtil.parseJson(dataStr);
						final String cp_order_id = jObj.getString("order_id");
						// The SDK order id joins the server order id and PRODUCT_ID, so "A1" and
						// "p9" give "A1___p9"; purchaseListener receives this combined value.
						final String orderId = cp_order_id + "___" + Beldelin.PRODUCT_ID;

						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Integer division drops the remainder: 650 becomes 6 and 99
								// becomes 0.
								int amount = price / 100;
								String gameArea = Beldelin.SERVER_ID;

								if (fgwanSdk == null)
									initSdk(activity);
								fgwanSdk.pay(productName, amount, orderId, gameArea, new ResultListener() {
									@Override
									public void onSuccess(Bundle data) {
										if (beldelinProxy.purchaseListener != null) {
											beldelinProxy.purchaseListener.onComplete(0, orderId);
										}
										// The dialog listener always gets 0 on SDK success, after
										// purchaseListener if one is set.
										listener.onComplete(0, "fgwan pay close");
									}

									@Override
									public void onFailture(int errorCode, String errorMessage) {
										BeldelinToastUtil.showMessage(activity, "["+errorMessage+"]");
										listener.onComplete(-1, "fgwan pay onFailture");
									}
								});
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				} else {
					// A platform order error is shown and passed on with its own code and message.
					BeldelinToastUtil.showMessage(activity, errMsg);
					listener.onComplete(errorCode, errMsg);
				}

			}

		});

	}

	@Override
	public void reLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fgwan", "relogin");
		// Logout is signalled before the SDK switch starts, so listeners see it even if the switch
		// later fails.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("logout");
		}

		if (fgwanSdk == null)
			initSdk(activity);
		fgwanSdk.changeAccount(activity, new ResultListener() {
			@Override
			public void onSuccess(Bundle data) {
				// Builds the same parameters as submitLogin, but from the switch Bundle directly,
				// so loginData is never read or cleared on this path.
				List<String> params = new ArrayList<String>();
				params.add("appid\":\"" + beldelinProxy.getMetaData().get("Beldelin.fgwan.appid"));
				params.add("uid\":\"" + data.getString("userid"));
				params.add("token\":\"" + data.getString("token"));
				String extparams = BeldelinUtil.listToJson(params);
				
				BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
				Beldelin.thirdPartyLogin(activity, extparams, "fgwan", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
					@Override
					public void onComplete(int errorCode, String errMsg, BeldelinEntity data) {
						BeldelinToastUtil.hideProgressDialog();
						loginListener.onComplete(errorCode, errMsg, data);
					}
				});
			}

			@Override
			public void onFailture(int errorCode, String errorMessage) {
				// Unlike doLogin, the message carries the SDK error text rather than its code, and
				// the result is still -100.
				loginListener.onComplete(-100, "["+errorMessage+"]登陆失败", null);
			}
		});
	}

}
