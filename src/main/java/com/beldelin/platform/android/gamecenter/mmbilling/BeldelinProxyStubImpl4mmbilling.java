/*
 * Routes payments through the MM Purchase SDK, or through Beldelin.appPay when the server order
 * does not qualify. init takes the app id and key from string resources or metadata, starts the
 * SDK and arms a 10-second fallback timer. onInitFinish and the timer both report to initListener
 * and then null it, so whichever comes second finds nothing to call. purchase fetches a server
 * order and, on the UI thread, either calls purchaseSdk.order or falls back to appPay.
 * createPurchaseListener builds the SDK listeners; their onBillingFinish notifies the proxy's
 * purchaseListener and the caller's dialog listener.
 */
package com.beldelin.platform.android.gamecenter.mmbilling;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.chinaMobile.MobileAgent;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel stub for the China Mobile MM billing SDK.
 */
public class BeldelinProxyStubImpl4mmbilling implements BeldelinProxyStub { 
	/**
	 * SDK instance set in init and reused by purchase.
	 */
	Purchase purchaseSdk;
	/**
	 * Set just before purchaseSdk.order; onBillingFinish uses it as the context for its failure
	 * toast.
	 */
	Activity mActivity;

	private BeldelinProxy beldelinProxy;

	/**
	 * Pending init callback, cleared by whichever of onInitFinish or the timeout runs first.
	 */
	private Beldelin.initCallback initListener;
	
	@Override
    public void init(Activity activity,final Beldelin.initCallback initCallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "init");

		this.initListener = initCallback;

        // Resource strings win; metadata is read only when the resource lookup returns null.
        String appId = BeldelinUtil.getResourcesString(activity, "beldelin_mm_appid");
        if (appId==null) {
			appId = beldelinProxy.getMetaData().getString("Beldelin.mmbilling.APPID");
        }
        String appKey = BeldelinUtil.getResourcesString(activity, "beldelin_mm_appkey");
        if (appKey==null) {
			appKey = beldelinProxy.getMetaData().getString("Beldelin.mmbilling.APPKEY");
        }

        BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "appid:"+appId);
        
        purchaseSdk = Purchase.getInstance();
        // Exceptions from setAppInfo and setTimeout are ignored, so init goes on to
        // purchaseSdk.init anyway.
        try {
            purchaseSdk.setAppInfo(appId, appKey);
            purchaseSdk.setTimeout(5000, 5000);
        } catch (Exception e) {
        }

        try {
			BeldelinToastUtil.showProgressDialog(activity,"","加载中……");
        	// The init listener gets no dialog listener and no order id; its onInitFinish is what
        	// normally completes init.
        	purchaseSdk.init(activity, createPurchaseListener(null, null));
    		
        	final BeldelinProxyStubImpl4mmbilling owner = this;
    		// After 10000 ms, if onInitFinish has not consumed initListener, init still completes
    		// with code 0 and a timeout message, so the host never waits more than ten seconds.
    		BeldelinToastUtil.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					BeldelinToastUtil.hideProgressDialog();
					if (owner.initListener!=null) {
						owner.initListener.onComplete(0, "初始化超时");
						owner.initListener = null;
					}
				}
			}, 10000);
        } catch (Exception e) {
        	// When SDK init throws, the timer is never posted and the callback gets -1 directly.
        	BeldelinToastUtil.hideProgressDialog();
        	initCallback.onComplete(-1, "init error:"+e.getMessage());
        }
   }
	
	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "doLogin");
		// Login goes entirely through Beldelin.appLogin; the MM SDK is not involved.
		Beldelin.appLogin(activity, listener);
	}
	
	
	@Override
	public void purchase(final Activity activity ,final String billid,final int amount,final int cash,final String cporderid, final com.beldelin.platform.android.Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "purchase:"+billid+","+amount+","+cash+","+cporderid);
		
		Beldelin.prepareSingleChannelPurchase(activity, cporderid, listener);
		BeldelinToastUtil.showProgressDialog(activity, "","加载中……");
		Beldelin.getOrder("mmbilling",new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String resultString, BeldelinDataEntity beldelinDataEntity) {
				BeldelinToastUtil.hideProgressDialog();
				if (resultCode==0) {
					String jsonString = beldelinDataEntity.getData();
					try {
						final JSONObject orderJsonObject = BeldelinUtil.parseJson(jsonString);
						final String orderId = orderJsonObject.optString("order_id","");
						// Server values take priority: amount and paycode fall back to the
						// caller's amount and billid when absent, and order_id falls back to
						// empty.
						final int priceByServer = orderJsonObject.optInt("amount", amount);
						final String paycode = orderJsonObject.optString("paycode", billid);
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// The SDK is used only with a non-empty order id and a server
								// price that is at most 10 or differs from the requested amount.
								// For example, amount 30 with server amount 30 goes to appPay,
								// while server amount 6 goes to purchaseSdk.order.
								if (!TextUtils.isEmpty(orderId)&&(priceByServer<=10||priceByServer!=amount)) {
									// Must be assigned before order so the billing callback has an
									// activity for its toast.
									mActivity = activity;
							        try {
							            // This per-order listener carries the caller's listener
							            // and the server order id, so billing results are reported
							            // on them.
							            purchaseSdk.order(activity, paycode, priceByServer, orderId, true, createPurchaseListener(listener,orderId));
							        } catch (Exception e) {
							        	listener.onComplete(-1, "mmbilling purchase.order error");
							        }
								}else{
									// On this path the listener is not called from here.
									Beldelin.appPay(activity, billid, amount);
								}

							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						// A JSONException from parsing the order data ends in code -1.
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else{
					BeldelinToastUtil.showMessage(activity, resultString);
					listener.onComplete(resultCode, resultString);
				}
				
			}
		});
	}
	


    /**
     * init passes nulls for both arguments and purchase passes its dialog listener and order id.
     * Only onBillingFinish and onInitFinish do any work; every other callback is empty.
     */
    final OnPurchaseListener createPurchaseListener(final com.beldelin.platform.android.Beldelin.PurchaseDialogListener purchaseDialogListener,final String orderid) {
        final BeldelinProxyStubImpl4mmbilling owner = this;
        return new OnPurchaseListener() {
            @Override
            public void onAfterApply() {
            }
            @Override
            public void onAfterDownload() {
            }
            @Override
            public void onBeforeApply() {
            }
            @Override
            public void onBeforeDownload() {
            }
            @Override
            public void onBillingFinish(String statuscode, HashMap orderId) {
                BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling","billing finish, status code = " + statuscode);
                BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling","billing finish, tradeID = " + (String) orderId.get("TradeID") + ",paycode = " + (String) orderId.get("Paycode"));
                // These three status codes count as success. The proxy's purchaseListener gets
                // code 0 with the order id only when both are non-null, which excludes the
                // listener made by init.
                if ("1030000".equalsIgnoreCase(statuscode) || "1020000".equalsIgnoreCase(statuscode) || "1090003".equalsIgnoreCase(statuscode)) {
                    if ( owner.beldelinProxy.purchaseListener!=null&&orderid!=null) {
                        owner.beldelinProxy.purchaseListener.onComplete(0, orderid);
                    }
                }else{
                	// Any other status code shows a toast and sends -1, and the return skips the
                	// success notice below.
                	BeldelinToastUtil.showMessage(owner.mActivity, "取消购买或购买失败");
                	if (purchaseDialogListener!=null) {
                		purchaseDialogListener.onComplete(-1, "mmbilling payFailed");
                	}
                	return;
                }	
                // Reached only after one of the success codes.
                if (purchaseDialogListener!=null) {
                	purchaseDialogListener.onComplete(0, "mmbilling paySuccess");
                }
            }
            @Override
            public void onInitFinish(String s) {
            	BeldelinToastUtil.hideProgressDialog();
				// Init reports code 0 whatever status s holds; Purchase.getReason supplies only
				// the message text.
				String resultHint = "初始化结果：" + Purchase.getReason(s);
				BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling",resultHint);
				// The null check and reset keep the ten-second timer from reporting a second time.
				if (owner.initListener!=null) {
					owner.initListener.onComplete(0, resultHint);
					owner.initListener = null;
				}
            }
            @Override
            public void onQueryFinish(String s, HashMap hashMap) {
            }
            @Override
            public void onUnsubscribeFinish(String s) {
            }
        };
    }
	
    
	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "onPause");
		try {
			// MobileAgent errors are only logged, so the lifecycle call still returns normally.
			MobileAgent.onPause(activity);
		} catch (Exception e) {
			BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "MobileAgent.onPause error:"+e.getMessage());
		}
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "onResume");
		try {
			// Mirrors onPause: a failure is logged and not rethrown.
			MobileAgent.onResume(activity);
		} catch (Exception e) {
			BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "MobileAgent.onResume error:"+e.getMessage());
		}
	}

	@Override
	public void reLogin(Activity activity,final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "relogin");
		Beldelin.logout(activity);
		if (beldelinProxy.logoutListener!=null) {
			// Notifies with "success" before doLogin runs appLogin again.
			beldelinProxy.logoutListener.onLogout("success");
		}
		doLogin(activity,listener);
	}

	@Override
	public void exit(Activity activity,
			final Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "exit");
		// No exit dialog; the caller proceeds directly.
		exitCallback.onNodialog();
	}


	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "onDestroy");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "onActivityResult: requestCode="
				+ requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "onCreate");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "onStop");
	}
	
	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "onRestart");
	}

}
