/*
 * Connects the Beldelin channel-stub interface to BSGameSdk. init reads four metadata values and
 * creates the SDK instance. doLogin runs the SDK login and exchanges its access token through
 * Beldelin.thirdPartyLogin. purchase fetches a platform order id, then reports the zone and role
 * and starts the SDK payment on the UI thread. bsGameSdk must be set by init before doLogin,
 * reLogin or purchase, and roleInfo from submitRoleInfo is read at payment time.
 */
package com.beldelin.platform.android.gamecenter.bili;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bsgamesdk.android.BSGameSdk;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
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

public class BeldelinProxyStubImpl4bili implements BeldelinProxyStub {

	

	/**
	 * Null until init runs, so login, relogin and purchase all depend on init having been called
	 * first.
	 */
	BSGameSdk bsGameSdk;

	
	private String merchant_id;
	private String app_id;
	String serverId;
	private String app_key;

	BeldelinProxy beldelinProxy;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};


	/**
	 * Starts empty, so if purchase runs before submitRoleInfo, the serverName, roleId and roleName
	 * lookups return null.
	 */
	Bundle roleInfo = new Bundle();


	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "init");

		/**
		 * 初始化
		 */
		merchant_id = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.bili.merchantId"));
		app_id = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.bili.appid"));
		serverId = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.bili.serverId"));
		app_key = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.bili.appKey"));


		bsGameSdk=BSGameSdk.initialize(beldelinProxy.getMetaData().getBoolean("Beldelin.debugMode"),activity, merchant_id, app_id, serverId, app_key,mHandler);
		// Success with code 0 is reported as soon as initialize returns, without waiting on any
		// SDK callback.
		callback.onComplete(0, "初始化完成");

	}

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "login");

		bsGameSdk.login(new CallbackListener() {

			@Override
			public final void onSuccess(Bundle bundle) {
				// Each entry already holds key":" before its value, e.g. appid":"123, and
				// listToJson builds the token JSON from these fragments; version is always 1.
				List<String> params = new ArrayList<String>();
				params.add("appid\":\"" + app_id);
				params.add("merchantId\":\"" + merchant_id);
				params.add("serverId\":\"" + serverId);
				params.add("version\":\"" + "1");
				params.add("token\":\"" + bundle.getString("access_token"));
				String tokenData = BeldelinUtil.listToJson(params);
				// The dialog stays up for the server exchange and is hidden only in the
				// thirdPartyLogin callback.
				BeldelinToastUtil.showProgressDialog(activity,"","加载中……");
				Beldelin.thirdPartyLogin(activity, tokenData,
						"bili", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {

							@Override
							public void onComplete(int code, String data,
												   BeldelinEntity beldelinEntity) {
								BeldelinToastUtil.hideProgressDialog();
								loginListener.onComplete(code,data,beldelinEntity);
							}
						});
			}

			@Override
			public final void onError(BSGameSdkError err) {
				// Every onError maps to -101, whatever its error code.
				loginListener.onComplete(-101,"登录失败", null);
			}

			@Override
			public final void onFailed(BSGameSdkError err) {
				// Only 6001 becomes -1; any other failure code gets the same -101 as onError.
				if(err.getErrorCode() == 6001){//用户取消登录回调
					loginListener.onComplete(-1,"取消登录", null);
				}else{
					loginListener.onComplete(-101,"登录失败", null);
				}
			}
		});
	}
	//兼容部分特殊渠道的切换账号
	public void reLogin(final Activity activity, final Beldelin.LoginListener loginListener) {

		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "relogin");

		// A relogin starts only after a successful logout, which first notifies logoutListener
		// with "reLogin"; a failed logout reports -101 and does not log in.
		bsGameSdk.logout(new CallbackListener() {
			@Override
			public void onSuccess(Bundle param) {
				if(beldelinProxy.logoutListener!=null){
					beldelinProxy.logoutListener.onLogout("reLogin");
				}
				doLogin(activity, loginListener);
			}
			@Override
			public void onFailed(BSGameSdkError bsGameSdkError) {
				loginListener.onComplete(-101,"登录失败", null);
			}

			@Override
			public void onError(BSGameSdkError bsGameSdkError) {
				loginListener.onComplete(-101,"登录失败", null);
			}
		});


	}
	@Override
	public void purchase(final Activity activity, final String itemName, final int price, final int appRate, String extraInfo,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "purchase:" + itemName + "," + price + "," + appRate + "," + extraInfo);
		// Runs before the order request, with the extraInfo the caller passed.
		Beldelin.prepareSingleChannelPurchase(activity, extraInfo, listener);
		BeldelinToastUtil.showProgressDialog(activity,"","加载中……");
		Beldelin.getOrder("bili",
				new Beldelin.GetOrderListener() {
					@Override
					public void onComplete(int code, String data,
										   BeldelinDataEntity beldelinEntity) {
						BeldelinToastUtil.hideProgressDialog();
						// On a nonzero code the server's message is shown and passed to the
						// listener unchanged.
						if (code == 0) {
							String orderInfo = beldelinEntity.getData();
							final String orderId;
							try {
								// A missing or unparsable order_id throws JSONException, which is
								// reported as -1.
								orderId = BeldelinUtil
										.parseJson(orderInfo).getString(
												"order_id");

								// notifyZone and pay are posted to the UI thread rather than run
								// inside the order callback.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {

										String server_name=roleInfo.getString("serverName");
										String role_id=roleInfo.getString("roleId");
										String role_name=roleInfo.getString("roleName");


										// The zone and role come from the latest roleInfo and are
										// sent before every payment.
										bsGameSdk.notifyZone(serverId, server_name, role_id, role_name);

										String ext = "extension_info";

										final String uname=Beldelin.getUname();
										String rolename=roleInfo.getString("roleName");
										// The user id must be numeric after trimming, e.g. " 42 "
										// gives 42; otherwise parseInt throws
										// NumberFormatException. price and itemName each fill two
										// arguments.
										bsGameSdk.pay(Integer.parseInt(Beldelin.getUserId().trim()), uname, rolename, serverId, price, price, orderId, itemName, itemName, ext, new OrderCallbackListener(){

											@Override
											public void onSuccess(String orderNo, String bsOrderNo) {

												// purchaseListener receives the platform order id,
												// not the SDK's order numbers.
												if (beldelinProxy.purchaseListener != null) {
													beldelinProxy.purchaseListener.onComplete(0,orderId);
												}
												//调用支付成功接口（此处建议游戏客户端检测下服务器的充值到账情况后，自行决定是否显示充值成功）
												listener.onComplete(0,"bili onPaymentCompleted");
												BeldelinToastUtil.showMessage(activity, "支付成功");
											}

											@Override
											public void onFailed(String code, BSGameSdkError error) {
												BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "doPay onResult code:" +
														code + ":order:" + orderId);

												// Here the code arrives as a String, so the check
												// uses "6001".equals, which also copes with null;
												// any other code maps to -2.
												if ("6001".equals(code))
												{
													listener.onComplete(-1, "bili onPayment cancel");
													BeldelinToastUtil.showMessage(activity, "取消支付");
												}else {
													listener.onComplete(-2, "bili onPayment failed");
													BeldelinToastUtil.showMessage(activity, "支付失败");
												}

											}

											@Override
											public void onError(String code, BSGameSdkError error) {

												BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "doPay onResult code:" +
														code + ":order:" + orderId);

												// Every onError maps to -2 with a failure toast.
												listener.onComplete(-2, "bili onPayment failed");
												BeldelinToastUtil.showMessage(activity, "支付失败");
											}
										});
									}
								});

							} catch (JSONException e) {
								// The parse error goes only to standard output before the user
								// sees the toast.
								System.out
										.println(e.getMessage());
								BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
								listener.onComplete(-1, "生成订单失败，请稍后再试");
							}
						} else {
							BeldelinToastUtil.showMessage(activity, data);
							listener.onComplete(code, data);
						}
					}
				});


	}




	public void submitRoleInfo(Activity activity, Bundle bundle) {
		// Replaces the whole bundle rather than merging keys; purchase reads it at payment time.
		roleInfo=bundle;

	}


	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "exit");
		// No exit dialog is shown here; onNodialog leaves the exit handling to the caller.
		callback.onNodialog();
	}


	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Only logged; the result is not forwarded to the SDK.
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode
				+ ",data=" + data);

	}



	@Override
	public void onDestroy(Activity activity) {
		// The lifecycle hooks from here on only log and make no SDK calls.
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onDestroy");

	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onCreate");


	}


	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onPause");

	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onRestart");

	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onResume");

	}

	@Override
	public void onStop(Activity activity) {
		// Like the other lifecycle hooks, stopping only writes a log line.
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onStop");

	}




}
