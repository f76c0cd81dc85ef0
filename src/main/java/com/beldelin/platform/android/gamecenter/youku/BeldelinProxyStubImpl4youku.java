/*
 * Adapts the Beldelin proxy stub interface to the YKPlatform game SDK. init reads the float-button
 * setting and initializes the SDK. doLogin auto-logs in through the SDK, then exchanges the SDK
 * session for a Beldelin account through thirdPartyLogin. purchase first fetches a server order
 * id, then starts the SDK payment. init must run first because it is the only place beldelinProxy
 * is assigned, and the login, logout, relogin and payment callbacks all read it; the last login
 * Bean and order id are kept in fields between calls, and the lifecycle hooks only log.
 */
package com.beldelin.platform.android.gamecenter.youku;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.Beldelin.ExitCallback;
import com.beldelin.platform.android.Beldelin.GetOrderListener;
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
import com.youku.gamesdk.act.YKCallBack;
import com.youku.gamesdk.act.YKCallBackWithContext;
import com.youku.gamesdk.act.YKInit;
import com.youku.gamesdk.act.YKPlatform;
import com.youku.gamesdk.data.Bean;
import com.youku.gamesdk.data.YKGameUser;
import com.youku.gamesdk.data.YKPayBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4youku implements BeldelinProxyStub{
	/**
	 * Proxy singleton, null until init runs, so any method or callback that reads it before init
	 * throws a NullPointerException.
	 */
	BeldelinProxy beldelinProxy;
	/**
	 * Replaced on each successful auto-login; a non-null value tells doLogin that a floating
	 * button from an earlier login is still shown and must be closed first.
	 */
	private Bean loginBean;
	/**
	 * When the SDK invokes this callback it logs out of the SDK, then notifies the proxy's logout
	 * listener if one is registered.
	 */
	private  YKCallBackWithContext logoutCallback;
	/**
	 * Overwritten by every successful getOrder response, so it always holds the most recent order
	 * id.
	 */
	String orderId;
	/**
	 * Decides whether the floating button is started with the logout callback; set only in init.
	 */
	private boolean showChangeAccountFloat;
		
	public BeldelinProxyStubImpl4youku() {
		logoutCallback = new YKCallBackWithContext() {
			@Override
			public final void callback(Context context) {
				YKPlatform.logout(context);
				if (beldelinProxy.logoutListener != null) {
					beldelinProxy.logoutListener.onLogout("logout onSuccess");
				}
			}
		};
	}
	    
	@Override
	public void doLogin(final Activity activity,
			final LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4youku", "login");
	   
		if(loginBean!=null){
			YKPlatform.closeYKFloat(activity);
		}
		YKPlatform.autoLogin(new YKCallBack() {
			public void onFailed(String message) {
				// Every SDK login failure maps to code -100 with no entity.
				loginListener.onComplete(-100, message, null);
			}
			@Override
			public void onSuccess(Bean loginBean) {
				BeldelinProxyStubImpl4youku.this.loginBean = loginBean;
				YKGameUser user = (YKGameUser) loginBean;
				List<String> datas = new ArrayList<String>();		
			    // Each entry is a key, a quote-colon-quote separator and a value, for example
			    // appkey joined to the YKGAME_APPKEY metadata value; BeldelinUtil.listToJson turns
			    // the list into the payload for thirdPartyLogin.
			    datas.add("appkey\":\"" + beldelinProxy.getMetaData().getString("YKGAME_APPKEY"));	  		    
			    datas.add("token\":\"" + user.getSession());
			    String datasStr = BeldelinUtil.listToJson(datas);
			    // With the flag on, the float also gets logoutCallback, so the SDK can report an
			    // account switch back through the logout listener.
			    if(showChangeAccountFloat){
			        YKPlatform.startYKFloat(activity, logoutCallback);
				}else{
					YKPlatform.startYKFloat(activity);
				}
			    // The dialog stays up until thirdPartyLogin answers; its code, message and entity
			    // then pass unchanged to the caller's listener.
			    BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
				Beldelin.thirdPartyLogin(activity,datasStr,"youku", Beldelin.DEBUG_MODE, new RegistListener() {
					@Override
					public void onComplete(int code, String msg, BeldelinEntity data) {
						BeldelinToastUtil.hideProgressDialog();
						loginListener.onComplete(code, msg, data);
					}
				});						
			}
		}, activity);
	}

	@Override
	public void exit(final Activity activity,
			final ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4youku", "exit");
		// exitCallback runs only on the SDK's success path; a failure leaves it uncalled.
		YKPlatform.quit(activity, new YKCallBack() {
			public void onSuccess(Bean b) {
				exitCallback.onComplete();
			}
			public void onFailed(String message) {}
		});
	}

	@Override
	public void init(final Activity activity, final initCallback callback) {		
	    beldelinProxy = BeldelinProxy.getInstance();
	    BeldelinUtil.logd("KunlunProxyStubImpl4youku", "init");
	    // A missing key defaults the flag to true; a present key uses its boolean value.
	    if (beldelinProxy.getMetaData().containsKey("Beldelin.youku.isShowChangeAccountFloat")) {
	    	showChangeAccountFloat =  beldelinProxy.getMetaData().getBoolean("Beldelin.youku.isShowChangeAccountFloat");
		}else{
			showChangeAccountFloat = true;
		}
	    YKInit ykInit = new YKInit(activity);		
	    // The result goes to callback as code 0 on success, or as -1 with the SDK message, which
	    // is also shown as a toast, on failure.
	    ykInit.init(new YKCallBack() {
	    	@Override
			public void onFailed(String s) {
	    		BeldelinToastUtil.showMessage(activity, s);
	    		callback.onComplete(-1, s);
			}
			@Override
	    	public void onSuccess(Bean b) {
	    		callback.onComplete(0, "init onSuccess");
			}
	    });
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4youku", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application app) {
		BeldelinUtil.logd("KunlunProxyStubImpl4youku", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		 BeldelinUtil.logd("KunlunProxyStubImpl4youku", "onDestroy");
	}

	@Override
	public void onPause(Activity activity) {
		 BeldelinUtil.logd("KunlunProxyStubImpl4youku", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		  BeldelinUtil.logd("KunlunProxyStubImpl4youku", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		 BeldelinUtil.logd("KunlunProxyStubImpl4youku", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		 BeldelinUtil.logd("KunlunProxyStubImpl4youku", "onStop");
	}


	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, final int appRate, String extraInfo, final PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4youku","purchase:"+itemName+","+price+","+appRate+","+extraInfo);
		// The caller's extraInfo and listener are handed to prepareSingleChannelPurchase before
		// any order is requested.
		Beldelin.prepareSingleChannelPurchase(activity, extraInfo, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("youku", new GetOrderListener() {	
			@Override
			public void onComplete(int code,String message, BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				// Code 0 means an order exists, and order_id is read from the JSON in
				// data.getData(); a parse failure or a missing key reports -1; any other code
				// passes the server's code and message through.
				if(code==0){	
					String orderData = data.getData();				
					try {
						JSONObject json = BeldelinUtil.parseJson(orderData);
						orderId = json.getString("order_id");
						// The payment screen is launched through runOnUiThread, so it starts on
						// the activity's UI thread whatever thread delivers the order response.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onPurchase(activity, itemName, price,appRate,orderId,listener);								
							}
						});												
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity,  "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else{
					BeldelinToastUtil.showMessage(activity, message);
					listener.onComplete(code, message);
				}
			}
			
		});		
	}

	
	private void onPurchase(final Activity activity,final String itemName,final int price,final int appRate,final String orderId,final PurchaseDialogListener listener) {
	        YKPayBean payBean = new YKPayBean();
	        payBean.setAmount(String.valueOf(price));
	        // The app order id appends three underscores and Beldelin.PRODUCT_ID; order 123 with
	        // product 7 gives 123___7.
	        payBean.setAppOrderId(orderId + "___" + Beldelin.PRODUCT_ID);
	        payBean.setNotifyUri(Beldelin.YOUKU_PAYMENT_INTERFACE);
	        // Integer division: a price of 600 with appRate 10 gives 60, and 605 also gives 60; an
	        // appRate of 0 throws ArithmeticException.
	        payBean.setProductId(String.valueOf(price/appRate));
	        payBean.setProductName(itemName);
	        YKPlatform.doPay(activity, payBean, new YKCallBack() {
	            @Override
	            public void onSuccess(Bean data) {
	                BeldelinUtil.logd("KunlunProxyStubImpl4youku","youku onSuccess");
	                // On success the proxy-wide purchase listener, if set, gets code 0 with the
	                // order id, then the per-call listener gets code 0; on failure only the
	                // per-call listener hears, with code 1.
	                if(beldelinProxy.purchaseListener!=null){
                		beldelinProxy.purchaseListener.onComplete(0, orderId);
                	}
	                listener.onComplete(0, "youku onSuccess");
	            }

	            @Override
	            public void onFailed(String msg) {
	            	BeldelinUtil.logd("KunlunProxyStubImpl4youku","youku onFailed");
	                listener.onComplete(1, "youku onFailed");
	            }
	        });
	    }

	@Override
	public void reLogin(Activity activity, LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4youku", "relogin");
		// Logging out and sending the relogin notice happen before doLogin, which then closes any
		// float left by the previous login and starts a fresh auto-login.
		YKPlatform.logout(activity);
    	if(beldelinProxy.logoutListener!=null){
    		beldelinProxy.logoutListener.onLogout("relogin");
    	}
    	doLogin(activity, loginListener);
	}
}
