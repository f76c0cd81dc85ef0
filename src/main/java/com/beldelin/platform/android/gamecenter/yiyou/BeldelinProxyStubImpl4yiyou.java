/*
 * Connects the Beldelin platform's channel interface to the yiyou pay SDK for login, payment,
 * account switching and exit. Login takes the SDK's token and user id, hands them to
 * Beldelin.thirdPartyLogin and passes the platform's answer back to the caller. Purchase first
 * gets a platform order id through Beldelin.getOrder, then builds a signed yiyou payment on the UI
 * thread and reports how it ends. The BeldelinProxy singleton is stored only by init and supplies
 * role info and the purchase and logout listeners, so init has to run before purchase or reLogin.
 * The lifecycle callbacks only log.
 */
package com.beldelin.platform.android.gamecenter.yiyou;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.yiyou.paysdk.bean.User_dto;
import com.yiyou.paysdk.listener.LoginListener;
import com.yiyou.paysdk.listener.PayListener;
import com.yiyou.paysdk.manager.YiYouPaySdkManager;
import com.yiyou.paysdk.utils.BundelUtils;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4yiyou implements BeldelinProxyStub {

	/**
	 * Set only in init, then read by purchase (roleInfo, purchaseListener) and reLogin
	 * (logoutListener).
	 */
	BeldelinProxy beldelinProxy;
	
	@Override
	public void doLogin(final Activity activity,
			final Beldelin.LoginListener listener) {
		// A yiyou login success is turned into a platform login, and the caller's listener is
		// answered later, from the platform callback.
		YiYouPaySdkManager.getInstance(activity).launchLogin(new LoginListener() {
			
			@Override
			public void success(String token, User_dto user) {
				BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
				
				List<String> ticketList = new ArrayList<String>();
				// Each entry holds the key, the quote-colon-quote separator and the value in one
				// string, such as cp_id":"123, before listToJson builds the ticket. Token and user
				// id are read back from the SDK manager, not from the callback arguments.
				ticketList.add("cp_id\":\"" + BundelUtils.getBundle().getString("cp_id"));
				ticketList.add("token\":\"" + YiYouPaySdkManager.getInstance(activity).getToken());
				ticketList.add("user_id\":\"" + YiYouPaySdkManager.getInstance(activity).getUserid().toString());
				String ticket= BeldelinUtil.listToJson(ticketList);
				BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", ticket);
				
				BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
				Beldelin.thirdPartyLogin(activity, ticket, "yiyou",
						Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {

							@Override
							public void onComplete(int code,
									String message, BeldelinEntity beldelinEntity) {
								// The dialog is hidden only once the platform answers, and code,
								// message and entity are passed on unchanged.
								BeldelinToastUtil.hideProgressDialog();
								listener.onComplete(code, message,
										beldelinEntity);
							}
						});
			}

			@Override
			public void fail(String msg) {
				// An SDK failure is reported as -101 with the message in brackets, so "timeout"
				// becomes "[timeout]", and no platform call is made.
				listener.onComplete(-101, "["+msg+"]", null);
			}

			@Override
			public void cancle() {
				
			}
		});

	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {

		YiYouPaySdkManager.getInstance(activity).launchExit();
		
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "exit");
		// onNodialog is called straight after the SDK exit is launched, without waiting for any
		// exit result from the SDK.
		callback.onNodialog();
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		
		// The proxy is cached for the later steps, and the callback always receives 0 and
		// "finish".
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "init");
		callback.onComplete(0, "finish");		
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// Only logs; the result is not passed to the SDK.
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou",
				"onActivityResult: requestCode=" + requestCode + ",resultCode="
						+ resultCode + ",data=" + data);
		}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "onDestroy");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "onStop");
		
		
	}

	@Override
	public void purchase(final Activity activity, final String productName,
			final int price, int appRate, String ext,final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "purchase:" + productName
				+ "," + price + "," + appRate + "," + ext);

		// Registers ext and the dialog listener with the platform before the order request. Every
		// path below except the SDK's cancel ends by calling purchaseDialogListener.
		Beldelin.prepareSingleChannelPurchase(activity, ext,purchaseDialogListener);
				
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("yiyou",
				new Beldelin.GetOrderListener() {

					@Override
					public void onComplete(int code,
							String message, BeldelinDataEntity beldelinDataEntity) {
						BeldelinToastUtil.hideProgressDialog();
						if (code == 0) {
							String data = beldelinDataEntity.getData();
							try {
								// A JSONException here covers data that cannot be parsed or that
								// lacks order_id. orderId is final so the runnable and the pay
								// listener can use it.
								final String orderId = BeldelinUtil.parseJson(data).getString("order_id");

								
									activity.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
										     
											  YiYouPaySdkManager.getInstance(activity).getFloatView().hide();
											  							
											  // One timestamp is used both for the bundle's time
											  // and in the signed string, so the two agree.
											  String time = String.valueOf(System.currentTimeMillis());
											  Bundle bundle=new Bundle();
											  // fee is sent as a float string, e.g. "6.0"
											  bundle.putString("fee", String.valueOf((float) Math.round(price/100f)));
											  bundle.putString("time",time);
											  bundle.putString("user_id", YiYouPaySdkManager.getInstance(activity).getUserid().toString());
											  StringBuffer sb = new StringBuffer();
											  // Keys are appended in alphabetical order and joined
											  // with &, using the same values that go into the
											  // bundle, and the md5 of the result becomes sign.
											  // Changing a bundle value without changing its
											  // counterpart here makes the signature disagree.
											  sb.append("callback_url=").append(Beldelin.YIYOU_PAYMENT_INTERFACE);
											  sb.append("&cp_trade_no=").append(orderId);
											  sb.append("&fee=").append(String.valueOf((float) Math.round(price/100f)));
											  sb.append("&game_id=").append(BundelUtils.getBundle().getString("game_id"));
											  sb.append("&recharge_key=").append("YOUR_RECHARGE_KEY");
											  sb.append("&time=").append(time);
											  sb.append("&user_id=").append(YiYouPaySdkManager.getInstance(activity).getUserid().toString());
											  bundle.putString("sign",BeldelinUtil.md5(sb.toString()));//签名
											  bundle.putString("token",YiYouPaySdkManager.getInstance(activity).getToken());
											  bundle.putString("subject","剑魂之刃");//商品名称
											  bundle.putString("body",productName);//描述							
											  bundle.putString("cp_trade_no",orderId);//订单号
											  bundle.putString("callback_url",Beldelin.YIYOU_PAYMENT_INTERFACE);//回调地址
											  
											  bundle.putString("server_id",beldelinProxy.roleInfo.getString("server_id"));
											  // ex_info joins the order id and the product id with
											  // three underscores, so order 1001 and product 42
											  // give "1001___42".
											  bundle.putString("ex_info",orderId+"___"+Beldelin.PRODUCT_ID);
											  
											  YiYouPaySdkManager.getInstance(activity).launchPay(bundle, new PayListener() {
													
													@Override
													public void success() {
														// purchaseListener is optional and is checked for
														// null; purchaseDialogListener is called without a
														// check.
														if(beldelinProxy.purchaseListener!=null){
															beldelinProxy.purchaseListener.onComplete(0, orderId);
														}
														BeldelinToastUtil
																.showMessage(activity, "充值完成");
														purchaseDialogListener.onComplete(0, "yiyou onPaymentCompleted");
														
													}

													@Override
													public void fail() {
														BeldelinToastUtil
														.showMessage(activity, "[充值失敗]");
														purchaseDialogListener.onComplete(-1, "yiyou onPaymentFailure");
													}

													@Override
													public void cancle() {
														
													}
												});					
										}
									});
							} catch (JSONException e) {
								BeldelinToastUtil.showMessage(activity,
										"生成订单失败，请稍后再试");
								purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
							}
						} else {
							BeldelinToastUtil.showMessage(activity, message);
							purchaseDialogListener.onComplete(code, message);
						}
					}
				});

	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
		
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "logout");
		// The logout listener is told before the SDK switches account. doLogin then runs a fresh
		// login that reports to loginListener.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("success");
		}
		
		YiYouPaySdkManager.getInstance(activity).launchChangeAccount();
		
		doLogin(activity, loginListener);
	}

}
