/*
 * Connects the Beldelin channel interface to the Weibo game SDK for the "sina" channel. init
 * stores the shared BeldelinProxy and starts the SDK. doLogin runs the SDK login and forwards the
 * returned user credentials to Beldelin.thirdPartyLogin. purchase fetches an order id from the
 * server before opening the SDK pay screen. SDK result codes are mapped onto Beldelin codes and
 * messages for the listeners, and init must run first because purchase and reLogin read listeners
 * from beldelinProxy.
 */
package com.beldelin.platform.android.gamecenter.sina;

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
import com.weibo.game.sdk.WeiboGameSDKAPI;
import com.weibo.game.sdk.callback.SinaGameCallBack;
import com.weibo.game.sdk.callback.SinaUser;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4sina implements BeldelinProxyStub {
    
	/**
	 * Activity from the latest doLogin, used to show the progress dialog and call thirdPartyLogin
	 * after the SDK answers.
	 */
	private Activity mActivity;
	/**
	 * Listener from the latest doLogin, which purchase reuses when it has to start a login; every
	 * call through it is null-checked.
	 */
	Beldelin.LoginListener mLoginListener;
	/**
	 * Set in init and read by purchase and reLogin.
	 */
	BeldelinProxy beldelinProxy;
	
	
    @Override
    public void doLogin(final Activity activity, Beldelin.LoginListener listener) {
    	BeldelinUtil.logd("KunlunProxyStubImpl4sina", "login");
        mActivity = activity;
        mLoginListener = listener;
        // The anonymous callbacks read the fields through this reference, so they see the listener
        // and activity as they are when the SDK answers.
        final BeldelinProxyStubImpl4sina stubImpl = this;
        WeiboGameSDKAPI.login(activity, new SinaGameCallBack() {
	    
	    @Override
		public void onResult(int code, Object result) {
			// SDK code 1 is success, 3 is a cancel reported as -103, and 0 or 2 is an error
			// reported as -104 with the result text; any other code gives no callback.
			switch (code) {
			case 0:
			case 2:
				if(stubImpl.mLoginListener != null)
					stubImpl.mLoginListener.onComplete(-104 ,"登录错误："+result.toString(), null);
				break;
			case 1:
				//成功
				SinaUser user = (SinaUser)result;
				List<String> list = new ArrayList<String>();
				// Each entry already holds the key, the quote-colon-quote separator and the value,
				// so listToJson receives key and value joined.
				list.add("appkey\":\"" + user.getAppKey());
				list.add("deviceid\":\"" + user.getDeviceId());
				list.add("suid\":\"" + user.getSuid());
				list.add("token\":\""+user.getToken());
				String params = BeldelinUtil.listToJson(list);
				// The dialog stays up until Beldelin answers and is hidden in the callback
				// whatever errorCode comes back.
				BeldelinToastUtil.showProgressDialog(stubImpl.mActivity, "", "加载中……");
	        	// Beldelin's errorCode, msg and entity reach the game listener unchanged.
	        	Beldelin.thirdPartyLogin(stubImpl.mActivity, params, "sina", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
	        	    
	        	    public final void onComplete(int errorCode, String msg, BeldelinEntity entity) {
	        	    	BeldelinToastUtil.hideProgressDialog();
	        		    if(stubImpl.mLoginListener != null)
	        		    	stubImpl.mLoginListener.onComplete(errorCode, msg, entity);
	        	    }
	        	});
				break;
			case 3:
				//取消登录
				if(stubImpl.mLoginListener != null)
					stubImpl.mLoginListener.onComplete(-103 ,"取消登录", null);
				break;
			default:
				break;
			}
		}
	});
    }




    @Override
    public void exit(Activity activity, final Beldelin.ExitCallback beldelinExitCallback) {
    	BeldelinUtil.logd("KunlunProxyStubImpl4sina", "exit");
    	// Only SDK code 1 calls beldelinExitCallback; for any other result it is never called.
    	WeiboGameSDKAPI.exit(activity, new SinaGameCallBack() {
	    
	    @Override
		public void onResult(int code, Object result) {
	    	switch (code) {
			case 1:
				beldelinExitCallback.onComplete();
				break;
	        default:
		        break;
	    	}
		    
		}
	});
    
    }

    @Override
    public void init(Activity activity, Beldelin.initCallback initCallback) {
    	// Cached for purchase and reLogin; initCallback reports 0 straight after the SDK init
    	// call, without waiting for any SDK result.
    	beldelinProxy = BeldelinProxy.getInstance();
    	BeldelinUtil.logd("KunlunProxyStubImpl4sina", "init");
    	WeiboGameSDKAPI.init(activity);
        initCallback.onComplete(0, "success");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4sina", "onActivityResult: requestCode=" + requestCode + ",resultCode="
                + resultCode + ",data=" + data);
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4sina", "onCreate");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4sina", "onDestroy");
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4sina", "onPause");
    }

   

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4sina", "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4sina", "onResume");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4sina", "onStop");
    }

    @Override
    public void purchase(final Activity activity, final String itemName,
                         final int price, int number, final String purchaseId,
                         final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4sina", "purchase:" + itemName + "," + price + "," + number
                + "," + purchaseId);
        // With no SDK login, this starts a login with the stored listener and returns without
        // ordering, and purchaseDialogListener is not called.
        if(!WeiboGameSDKAPI.isLogin(activity)){
        	doLogin(activity, mLoginListener);
        }else{
        	Beldelin.prepareSingleChannelPurchase(activity, purchaseId, purchaseDialogListener);
        	// The dialog is hidden first thing in the getOrder callback, on both the success and
        	// the error path.
        	BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        	Beldelin.getOrder("sina", new Beldelin.GetOrderListener() {
			  
			  @Override
			  public void onComplete(int errorCode, String msg, BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				if(errorCode==0){
					String data = entity.getData();
					try {
						// A missing "order_id" key or bad JSON goes to the catch block, which
						// reports -1.
						final String orderId = BeldelinUtil.parseJson(data).getString("order_id");
						// runOnUiThread makes the pay call run on the UI thread, whatever thread
						// delivers the getOrder result.
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								SinaGameCallBack callBack = new SinaGameCallBack() {
									
									@Override
									public void onResult(int code, Object result) {
										String msg = result.toString();
										// Code 1 tells purchaseListener the orderId and then
										// reports 0, 2 reports -1, 3 reports -2, and 4 (delay)
										// reports 0. Code 0 gives no callback, and every other
										// code reports -3.
										switch (code) {
										case 0:

											break;
										case 1://支付成功
											if(beldelinProxy.purchaseListener != null) beldelinProxy.purchaseListener.onComplete(0, orderId);
											purchaseDialogListener.onComplete(0, "sina onPaymentCompleted");
											break;
										case 2://支付错误
											purchaseDialogListener.onComplete(-1, "sina onPay Error");
											break;
										case 3://支付取消
											purchaseDialogListener.onComplete(-2, "sina onPay Cancel");
											break;
										case 4:
											purchaseDialogListener.onComplete(0, "sina onPay Delay");
											break;
										default:
											purchaseDialogListener.onComplete(-3, "sina onPay Error");
											break;
										}
										BeldelinUtil.logd("KunlunProxyStubImpl4sina", "sina payCompleted , msg :" + msg);
									}
								};
								// itemName fills both name arguments, and price is passed
								// unchanged; orderId links the payment to the server order.
								WeiboGameSDKAPI.pay(activity, price, itemName, itemName, orderId, callBack);
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
		        		purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else{
					// A non-zero getOrder result is shown as a toast and passed on unchanged.
					BeldelinToastUtil.showMessage(activity, msg);
	        		purchaseDialogListener.onComplete(errorCode, msg);
				}
			}
			});
        }
    }


    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
    	// The SDK logout comes first, then logoutListener hears "success", then a fresh login
    	// starts, which replaces mLoginListener.
    	BeldelinUtil.logd("KunlunProxyStubImpl4sina", "logout");
    	WeiboGameSDKAPI.logout(activity);
    	if(beldelinProxy.logoutListener != null)
    		beldelinProxy.logoutListener.onLogout("success");
    	doLogin(activity, loginListener);
    }


}
