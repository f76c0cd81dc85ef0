/*
 * Adapts the platform's proxy-stub interface to the MZW game SDK by mapping init, login, relogin,
 * purchase and destroy onto MzwSdkController calls and reporting results through the platform
 * listeners. init must run first, because it assigns beldelinProxy, which login, relogin and
 * purchase all read. A successful SDK login becomes a token that is exchanged through
 * Beldelin.thirdPartyLogin. The isLogin and isReLogin flags decide whether a non-success login
 * callback reaches the caller. Purchase first fetches a server order id, then pays through the SDK
 * with that id attached.
 */
package com.beldelin.platform.android.gamecenter.mzw;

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
import com.muzhiwan.sdk.core.MzwSdkController;
import com.muzhiwan.sdk.core.callback.MzwInitCallback;
import com.muzhiwan.sdk.core.callback.MzwLoignCallback;
import com.muzhiwan.sdk.core.callback.MzwPayCallback;
import com.muzhiwan.sdk.service.MzwOrder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4mzw implements BeldelinProxyStub {
	/**
	 * Assigned only in init and null before it, so doLogin, reLogin or purchase called earlier
	 * throws a NullPointerException.
	 */
	BeldelinProxy beldelinProxy;

	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "login");
		 MzwSdkController.getInstance().doLogin(new MzwLoignCallback() {
			
			@Override
			public void onResult(int state,String sessionId) {
                // SDK登录结果回调，state = 1表示登录成功
                switch (state) {
                    case 1:
                    {
                    	List<String> list = new ArrayList<String>();
                        // Each entry is a key and value joined by an embedded quote-colon-quote
                        // fragment and passed to BeldelinUtil.listToJson to build the token
                        // string; the escaped quotes are part of the format.
                        list.add("appid\":\"" + beldelinProxy.getMetaData().getString("MZWAPPKEY"));
                        list.add("token\":\"" + sessionId);
                        String token = BeldelinUtil.listToJson(list);
                        BeldelinToastUtil.showProgressDialog(activity, "",
                        		"加载中……");
                    	Beldelin.thirdPartyLogin(activity, token, 
                    			"mzw",Beldelin.DEBUG_MODE,new Beldelin.RegistListener() {
									
									@Override
									public void onComplete(int resultCode, String resultMessage,
											BeldelinEntity info) {
										// Dismisses the dialog shown before thirdPartyLogin, then
										// forwards the platform's result unchanged.
										BeldelinToastUtil.hideProgressDialog();
										loginListener.onComplete(resultCode, resultMessage, info);
									}
								} );
                    	// Set as soon as the exchange starts, before its result arrives, so the
                    	// next non-success SDK callback just clears this flag instead of reporting
                    	// a failed login.
                    	isLogin = true;
                        break;
                    }
                    // Any state other than 1 lands here. After reLogin, both flags are cleared
                    // silently. If a login had succeeded, only isLogin is cleared. Otherwise the
                    // caller receives -1.
                    default:
                    {
                       if (isReLogin) {
                    	   isReLogin = false;
                    	   isLogin = false;
                       } else {
                    	   if (isLogin) {
                    		   isLogin = false;
                    	   } else {
                    		   //登录取消或失败
                    		   loginListener.onComplete(-1, "登录取消或失败",null);
                    	   }
                       }
                    }
                }
            }
        });
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "exit");
		// Shows no exit dialog of its own and reports that through onNodialog.
		callback.onNodialog();
	}
    /**
     * Set by reLogin and cleared by the next non-success login callback.
     */
    private boolean isReLogin = false;
	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		// Set before logging out so the login callback's default branch clears both flags without
		// reporting a failure.
		isReLogin = true;
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "relogin");
		// The platform's logout listener, if one is registered, is told before the SDK logout is
		// requested.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("reLogin");
		}
		MzwSdkController.getInstance().doLogout();
	}

	 private boolean isLogin = false;
	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onDestroy");
		MzwSdkController.getInstance().destory();
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onResume");

	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onPause");
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		// 初始化SdkController
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "init");
		boolean isLandscape = beldelinProxy.getMetaData().getBoolean("Beldelin.mzw.isLandScape");
		// The metadata flag picks the orientation code passed to SDK init: true gives 2, false
		// gives 1.
		int orientation = isLandscape ? 2 : 1;
		
        BeldelinToastUtil.showProgressDialog(activity, "",
        		"正在初始化资源");
		MzwSdkController.getInstance().init(activity, orientation, new MzwInitCallback() {
            // init方法回调，withStatus = 1表示初始化成功，可以调用相关方法了。否则表示初始化失败。
            @Override
            public void onResult(int withStatus,String description) {
            	BeldelinToastUtil.hideProgressDialog();
                // On success the caller gets 0 with the SDK status (1) as the second argument; any
                // other status gives -1 and a message.
                if (withStatus == 1) {
                    callback.onComplete(0, withStatus);
                } else {
                    callback.onComplete(-1, "初始化失败");
                }
            }
        });
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onStop");

	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onRestart");
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onCreate");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode
				+ ",data=" + data);
	}

	@Override
	public void purchase(final Activity activity, final String itemName, final int price,
			final int appRate, final String extern, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "purchase:" + itemName + "," + price + "," + appRate
				+ "," + extern);
		// Prepares the platform purchase before the server order is requested.
		Beldelin.prepareSingleChannelPurchase(activity, extern, listener);
		BeldelinToastUtil.showProgressDialog(activity, "",
       		"加载中……");
		Beldelin.getOrder("mzw",new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String resultMessage, BeldelinDataEntity info) {
				BeldelinToastUtil.hideProgressDialog();
				// A non-zero result is shown as a toast and forwarded unchanged, and no SDK
				// payment starts.
				if (resultCode == 0) {
					String data = info.getData();
					try {
						JSONObject orderJson = BeldelinUtil.parseJson(data);
						// getString throws JSONException when order_id is absent, and the catch
						// below turns that into a -1 result.
						final String orderId = orderJson.getString("order_id");
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Integer division truncates: a price of 1999 gives 19, and any
								// price under 100 gives 0.
								int priceAll = price/100;

								MzwOrder order = new MzwOrder();
								order.setProductname(itemName);
								order.setMoney(priceAll);
								// The server order id, not the caller's extern, travels in the SDK
								// order's extern field.
								order.setExtern(orderId);

								MzwSdkController.getInstance().doPay(order, new MzwPayCallback() {
									@Override
									public void onResult(int i,MzwOrder mzwOrder) {
										BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "doPay onResult code:"
												+ i + ":order:" + mzwOrder);
										// 1：支付完成，4：支付取消，其余为失败
										if (i == 1) {
											// Only code 1 notifies the proxy-wide purchase
											// listener, passing the order id. The caller's
											// listener hears 0 for code 1, -1 for cancel code 4
											// and -2 for any other code.
											if (beldelinProxy.purchaseListener != null) {
												beldelinProxy.purchaseListener.onComplete(0, orderId);
											}
											listener.onComplete(0, "mzw onPaymentCompleted");
										} else if (i == 4) {
											listener.onComplete(-1,"mzw onPayment cancel");
										}  else {
											listener.onComplete(-2,"mzw onPayment Faild");
										}
									}
								});
							}
						});
					} catch (JSONException e) {
						// A malformed order response is reported both as a toast and as -1 to the
						// caller.
						BeldelinToastUtil.showMessage(activity,"生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				} else {
					BeldelinToastUtil.showMessage(activity, resultMessage);
					listener.onComplete(resultCode, resultMessage);
				}
			}
		});
	}

}
