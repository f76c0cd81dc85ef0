/*
 * Connects the platform's proxy stub to the OPPO game center SDK, under the channel name "nearme".
 * init stores the BeldelinProxy singleton and starts the SDK from metadata keys, and the other
 * methods read that stored proxy, so init has to run first. Login runs three steps in a row: SDK
 * login, then a token and ssoid fetch, then the platform's third-party login. Purchase asks the
 * platform for an order id and then pays for it through the SDK on the UI thread. Pause and resume
 * hide and show the SDK buoy; the other lifecycle hooks only log.
 */
package com.beldelin.platform.android.gamecenter.oppo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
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
import com.beldelin.platform.widget.BeldelinDialog;
import com.nearme.game.sdk.ApiCallback;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class BeldelinProxyStubImpl4oppo implements
		BeldelinProxyStub {
	/**
	 * Assigned only in init; login, logout and purchase all read it through nested callbacks.
	 */
	BeldelinProxy beldelinProxy;
	
    /**
     * Built after a successful token fetch as "oauth_token=<token>&ssoid=<ssoid>"; each later
     * login overwrites it.
     */
    String token = "";
	
	/**
	 * Codes sent to loginListener: -101 with the SDK message in brackets if SDK login fails, -102
	 * if the token fetch fails, and otherwise the code from the platform's third-party login.
	 */
	@Override
	public void doLogin(final Activity activity, final LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "login");
		GameCenterSDK.getInstance().doLogin(activity, new ApiCallback() {

			@Override
			public void onSuccess(String resultMsg, int systemErrorCode) {
				GameCenterSDK.getInstance().doGetTokenAndSsoid(activity, new ApiCallback() {

					@Override
					public void onSuccess(String resultMsg, int systemErrorCode) {
						try {
							// The result message must be a JSON object; getString throws
							// JSONException if "token" or "ssoid" is missing.
							JSONObject tokenJson = new JSONObject(resultMsg);
							token = "oauth_token=" + tokenJson.getString("token") + "&ssoid=" + tokenJson.getString("ssoid");

					    	List<String> list = new ArrayList<String>();
					    	// Each entry is a key and a value joined by a quote, colon, quote
					    	// separator, which is the form listToJson receives; uid is sent as an
					    	// empty value.
					    	list.add("appid\":\"" + beldelinProxy.getMetaData().getString("Beldelin.oppo.appKey"));
					    	list.add("uid\":\"" + "");
					    	list.add("token\":\"" + token);
							String params = BeldelinUtil.listToJson(list);
							
					    	// The progress dialog stays up during the platform login and is hidden
					    	// in its callback before the result goes on to the game.
					    	BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
							
							Beldelin.thirdPartyLogin(activity, params, "nearme", Beldelin.DEBUG_MODE, new RegistListener() {
								
								@Override
								public void onComplete(int code, String msg, BeldelinEntity entity) {
									BeldelinToastUtil.hideProgressDialog();
									loginListener.onComplete(code, msg, entity);
								}
							});
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFailure(String resultMsg, int resultCode) {
						loginListener.onComplete(-102, "token error", null);
					}
					
				});
				
			}

			@Override
			public void onFailure(String resultMsg, int resultCode) {
				loginListener.onComplete(-101, "[" + resultMsg + "]", null);
			}
			
		});
	}
	
    /**
     * Sends "onForceReLogin" to the logout listener, if one is set, and then runs a full doLogin
     * with the same listener.
     */
    public void reLogin(Activity activity, LoginListener loginListener) {
    	logout(activity, loginListener);
    }
	
	private void logout(Activity activity, LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "logout");
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("onForceReLogin");
		}
		doLogin(activity, loginListener);
	}
    
    /**
     * price goes into PayInfo and paymentName into the product name and description; appRate is
     * only logged.
     */
    public void purchase(final Activity activity, String paymentName, int price,
                         int appRate, String extension, final PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "purchase:" + paymentName + "," + price + "," + appRate + "," + extension);
        Beldelin.prepareSingleChannelPurchase(activity,
        		extension,
        		purchaseDialogListener);
        
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        
        // On code 0 the entity's data must be JSON that holds "order_id". Any other code is shown
        // as a toast and passed to the game unchanged.
        Beldelin.getOrder("nearme", new GetOrderListener() {
			
			@Override
			public void onComplete(int code, String msg, BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				if(code == 0){
					String data = entity.getData();
					try {
						final String orderId = BeldelinUtil.parseJson(data).getString("order_id");
						
						// Everything from building PayInfo through doPay runs inside this
						// runOnUiThread task.
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								//开始支付
						        String productName = paymentName;
						        String productDesc = paymentName;
						        
						        // Keeps only the digits, so "60 Gems" becomes "60" and "a1b2"
						        // becomes "12"; a name with no digits skips the metadata rename.
						        String beldelinPaymentName = paymentName.replaceAll("[^0-9]", "");
						        
						        //判断xml里有没有此配置:可以自动解析产品显示名称
						    	if (beldelinProxy.getMetaData().containsKey("Beldelin.oppo.productName") && !beldelinPaymentName.equals("")) {
						        	int count = Integer.parseInt(beldelinPaymentName); 
						        	String productNameEx = beldelinProxy.getMetaData().getString("Beldelin.oppo.productName");
						        	
						            productName = productNameEx;
						            // With metadata productName "Diamonds" and paymentName "60
						            // Gems", the name becomes "Diamonds" and the description
						            // "60Diamonds", joined with no space.
						            productDesc = count + productNameEx;
						    	}
						    	
						        // The second argument is the order id with the "kebi_" prefix.
						        PayInfo payInfo = new PayInfo(orderId, "kebi_" + orderId, price);
						        payInfo.setProductName(productName);
						        payInfo.setProductDesc(productDesc);
						        // The SDK is given the platform's fixed NEARME payment interface
						        // constant as the payment callback URL.
						        payInfo.setCallbackUrl(Beldelin.NEARME_PAYMENT_INTERFACE);
						        
						        try {
						        	// getPackageInfo throws when com.nearme.atlas is not
						        	// installed; the purchase then ends with code -2 and doPay is
						        	// never called.
						        	activity.getPackageManager().getPackageInfo("com.nearme.atlas", 0);
								} catch (Exception e) {
									BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "com.nearme.atlas not found");
									purchaseDialogListener.onComplete(-2, "oppo onPaymentError");
									return;
					            }

						        GameCenterSDK.getInstance().doPay(activity, payInfo, new ApiCallback() {
					                @Override
					                public void onSuccess(final String resultMsg, final int resultCode) {
					                	// On success the optional global purchase listener gets
					                	// the order id first, then a toast is shown, then the
					                	// dialog listener gets 0.
					                	if(beldelinProxy.purchaseListener != null){
					                		beldelinProxy.purchaseListener.onComplete(0, orderId);
					                	}
						                BeldelinToastUtil.showMessage(activity, "充值完成");
					                    purchaseDialogListener.onComplete(0, "oppo onPaymentCompleted");
					                }
					                @Override
					                public void onFailure(final String resultMsg, final int resultCode) {
				                        BeldelinToastUtil.showMessage(activity, "[" + resultMsg + "]");

							            // Result code 1004 is reported as a cancel and any other
							            // code as a failure; both send -1 and differ only in the
							            // message.
							            if (1004 != resultCode) {
							                purchaseDialogListener.onComplete(-1, "oppo onPaymentFailure");
							            }
							            else {
							                purchaseDialogListener.onComplete(-1, "oppo onPaymentCancel");
							            }
					                }
					            });
							}
						});
					} catch (JSONException e) {
						// Reached when the order data cannot be parsed or has no "order_id"; the
						// game receives -1.
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
					            
						//通知游戏
						purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else{
					BeldelinToastUtil.showMessage(activity, msg);
					purchaseDialogListener.onComplete(code, msg);
				}
			}
		});
        
    }
	
	/**
	 * Only the positive button calls exitCallback. The negative button has a null listener, so
	 * choosing it sends the game no callback.
	 */
	@Override
	public void exit(final Activity activity, final ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "exit");
		BeldelinDialog builder = new BeldelinDialog(activity);
	    builder.setTitle("您确定要退出游戏吗？");
	    builder.setNegativeButton(Beldelin.NOTICE_LANAGE_3, null);
	    builder.setPositiveButton(Beldelin.NOTICE_LANAGE_2, new OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitCallback.onComplete();
			}
			
			});
	    builder.show();
	}

	/**
	 * A false isLandScape value makes the SDK portrait. The callback reports 0 and "finish" right
	 * after GameCenterSDK.init returns.
	 */
	@Override
	public void init(Activity activity, initCallback initCallback) {
        
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "init");

	    String appKey = beldelinProxy.getMetaData().getString("Beldelin.oppo.appKey");
	    String appSecret = beldelinProxy.getMetaData().getString("Beldelin.oppo.appSecret");
	    boolean isDebug = beldelinProxy.getMetaData().getBoolean("Beldelin.oppo.isDebug");
	    boolean isOrientationPortrait = !beldelinProxy.getMetaData().getBoolean("Beldelin.oppo.isLandScape");
        GameCenterSDK.init(new GameCenterSettings(false, appKey, appSecret, isDebug, isOrientationPortrait), activity);

    	initCallback.onComplete(0, "finish");
	}

	/**
	 * Only logs; results are not passed on to the SDK.
	 */
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onDestroy");
	}

	/**
	 * Hides the SDK buoy; onResume shows it again for the resumed activity.
	 */
	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onPause");
		GameCenterSDK.getInstance().doHideBuoy(); 
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onResume");
		GameCenterSDK.getInstance().doShowBuoy(activity);
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onStop");
	}
}
