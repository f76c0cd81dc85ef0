/*
 * Connects the platform's login, purchase and lifecycle calls to a channel payment SDK. Login uses
 * the platform's own account flow. init starts the channel SDK and forwards its result to the
 * caller, and it also sets the proxy that purchase and reLogin depend on. Purchase gets an order
 * id from the server and starts the SDK payment on the UI thread. Success and failure come back
 * through the SDK's recharge listener rather than through onActivityResult.
 */
package com.beldelin.platform.android.gamecenter.zygame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.Beldelin.ExitCallback;
import com.beldelin.platform.android.Beldelin.GetOrderListener;
import com.beldelin.platform.android.Beldelin.LoginListener;
import com.beldelin.platform.android.Beldelin.PurchaseDialogListener;
import com.beldelin.platform.android.Beldelin.initCallback;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.zhuoyou.pay.sdk.ZYGameManager;
import com.zhuoyou.pay.sdk.entity.PayParams;
import com.zhuoyou.pay.sdk.listener.ZYInitListener;
import com.zhuoyou.pay.sdk.listener.ZYRechargeListener;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4zygame implements BeldelinProxyStub {

	/**
	 * Assigned in init before the SDK is initialised. purchase and reLogin dereference it, so init
	 * must run first.
	 */
	BeldelinProxy beldelinProxy;

	@Override
	public void doLogin(Activity activity, LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zygame", "login");
		// This channel has no account SDK here, so login goes straight to the platform's own
		// login.
		Beldelin.appLogin(activity, listener);
	}

	@Override
	public void exit(Activity activity, ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zygame", "exit");
		callback.onNodialog();
	}

	@Override
	public void init(final Activity activity, final initCallback callback) {
		this.beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4zygame", "init");
		// The caller's callback fires only when the SDK reports back: 0 on success, or -1 with the
		// SDK message on failure.
		ZYGameManager.init(activity, new ZYInitListener() {
			
			@Override
			public void iniSuccess() {
				callback.onComplete(0, "success");
			}
			
			@Override
			public void iniFail(String msg) {
				// The failure message is shown to the user and also returned in the callback.
				BeldelinToastUtil.showMessage(activity, msg);
				callback.onComplete(-1, msg);
			}
		});
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// Payment results come through ZYRechargeListener, so this method only logs.
		BeldelinUtil.logd("KunlunProxyStubImpl4zygame",
				"onActivityResult: requestCode=" + requestCode + ",resultCode="
						+ resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zygame", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zygame", "onDestroy");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zygame", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zygame", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zygame", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zygame", "onStop");
	}

	@Override
	public void purchase(final Activity activity, final String itemName, final int price,
			int opCount, final String reservedInfo, final PurchaseDialogListener listener) {
		
		BeldelinUtil.logd("KunlunProxyStubImpl4zygame", "purchase:" + itemName + ","
				+ price + "," + opCount + "," + reservedInfo);
		
		// Hands the reserved info and listener to the platform before the order request is made.
		Beldelin.prepareSingleChannelPurchase(activity,reservedInfo,listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// Asks the server for an order under this channel key. A non-zero code skips the payment
		// entirely.
		Beldelin.getOrder("zygame", new GetOrderListener() {

			
			@Override
			public void onComplete(int errCode, String msg,BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				if(errCode==0){
					String orderData = data.getData();
					try {
						
						JSONObject json = BeldelinUtil.parseJson(orderData);
						// A missing order_id throws JSONException, which is reported as -1 before
						// anything is posted to the UI thread.
						final String orderId =  json.getString("order_id");
						// The pay call is posted to the UI thread, so it runs there whichever
						// thread getOrder calls back on.
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								PayParams payParams = new PayParams();
								// Integer division drops the remainder. For example, price 650
								// gives amount 6.
								payParams.setAmount(price/100);
								payParams.setOrderId(orderId);
								payParams.setPropsName(itemName);
								// The reserved info goes to the SDK as its extra parameter.
								payParams.setExtraParam(reservedInfo);//自定义参数
								BeldelinToastUtil.hideProgressDialog();
								//调用支付接口
								ZYGameManager.pay(payParams, activity, new ZYRechargeListener() {
									
									//支付成功 回调
									@Override
									public void success(PayParams payParams, String msg) {
										// On success the platform purchase listener gets the order
										// id from the PayParams the SDK returns, then the dialog
										// listener gets 0.
										if(beldelinProxy.purchaseListener != null){
											beldelinProxy.purchaseListener.onComplete(0, payParams.getOrderId());
										}
										listener.onComplete(0, "zygame onPaymentCompleted");
									}
									
									//支付失败回调
									@Override
									public void fail(PayParams payParams, String msg) {
										// Any SDK failure is reported as -2. The SDK's own message
										// is dropped.
										listener.onComplete(-2, "充值失败");
									}
								});
							}
						});
						
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1,
								"生成订单失败，请稍后再试");
					} catch (Exception e){
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1,
								"生成订单失败，请稍后再试");
					}
				}else{
					BeldelinToastUtil.showMessage(activity, msg);
					listener.onComplete(errCode, msg);
				}
			}
		});
	}

	@Override
	public void reLogin(Activity activity, LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zygame", "relogin");
		//切换前通知cp关闭当前游戏界面
		if(beldelinProxy.logoutListener != null){
			beldelinProxy.logoutListener.onLogout("success");
		}
		doLogin(activity, listener);
	}

}
