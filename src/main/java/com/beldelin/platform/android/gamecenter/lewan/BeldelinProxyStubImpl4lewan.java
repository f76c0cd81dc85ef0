/*
 * Connects the Beldelin proxy to the Lewan channel SDK through one BeldelinProxyStub
 * implementation. init must run first, because it stores the shared proxy and the LwService
 * instance that every later call uses. A successful login saves the channel's code in the code
 * field and in the proxy metadata, then sends it on to Beldelin.thirdPartyLogin. Exit and purchase
 * read that code back into the maps they pass to the SDK. Lifecycle calls only log, apart from
 * showing, hiding and removing the SDK's RoundView.
 */
package com.beldelin.platform.android.gamecenter.lewan;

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
import com.lewanduo.sdk.activity.ILewanPayCallBack;
import com.lewanduo.sdk.service.LwService;
import com.lewanduo.sdk.util.PromptManager;
import com.lewanduo.sdk.util.RoundView;
import com.lewanduo.sdk.view.LoginView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4lewan implements BeldelinProxyStub {
    /**
     * Set by init; it is null until then, so every other method depends on init having run.
     */
    BeldelinProxy beldelinProxy;
	LwService lwService;

	/**
	 * Channel login code from the last successful login; it stays null until a login succeeds, and
	 * exit and purchase send whatever value it holds.
	 */
	String code;

	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
        beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4lewan", "init");
        // The app id is read from metadata as an int and turned into a string for init, but
        // purchase and exit put it in their maps as an Integer.
        int appId = beldelinProxy.getMetaData().getInt("Lewan.appId");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("app_id", appId+"");
		lwService = LwService.getInstance();
		lwService.init(activity, map);
		// Reports success (0) as soon as lwService.init returns, without waiting on any SDK
		// result.
		callback.onComplete(0, "success");
	}

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
	    BeldelinUtil.logd("KunlunProxyStubImpl4lewan", "login");

        lwService.goToLogin(new LoginView.LoginStateInfo() {
            public void onLoginSuccess(String serverInfo) {
                BeldelinUtil.logd("登陆成功回调", "server response received");
                try {
                    JSONObject jsonObject = new JSONObject(serverInfo);
                    // A reply without "success", or with it false, falls to the -3 branch; a
                    // missing code, password, token or channelId throws JSONException and gives
                    // -4.
                    if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                        int appId = beldelinProxy.getMetaData().getInt("Lewan.appId");
                        code = jsonObject.getString("code");
                        // Also copied into the metadata under "Lewan.code" so other code can read
                        // it.
                        beldelinProxy.getMetaData().putString("Lewan.code", code);
                        String password = jsonObject.getString("password");
                        String token = jsonObject.getString("token");
                        String channelId = jsonObject.getString("channelId");

                        List<String> paramList = new ArrayList<String>();
                        // Each entry is key, then quote-colon-quote, then the value, e.g.
                        // app_id":"123 for app id 123; the list is joined by
                        // BeldelinUtil.listToJson.
                        paramList.add("app_id\":\"" + appId);
                        paramList.add("code\":\"" + code);
                        paramList.add("password\":\"" + password);
                        paramList.add("token\":\"" + token);
                        paramList.add("channelId\":\"" + channelId);
                        String paramStr = BeldelinUtil.listToJson(paramList);

                        BeldelinUtil.logd("KunlunProxyStubImpl4lewan", "thirdPartyLogin params prepared");
                        BeldelinToastUtil.showProgressDialog(activity, "", "加载中......");
                        // The loginListener result comes from the Beldelin server login, not from
                        // the channel reply, and the progress dialog is hidden before it is passed
                        // on.
                        Beldelin.thirdPartyLogin(activity, paramStr, "lewan", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
                            @Override
                            public void onComplete(int code, String msg, BeldelinEntity entity) {
                                BeldelinToastUtil.hideProgressDialog();
                                loginListener.onComplete(code, msg, entity);
                            }
                        });
                    } else {
                        loginListener.onComplete(-3, "登陆失败", null);
                    }
                } catch (JSONException e) {
                    loginListener.onComplete(-4, "登陆失败", null);
                } catch (Exception e) {
                    // Catches any other runtime failure, such as missing metadata, so the listener
                    // still gets an answer (-5).
                    loginListener.onComplete(-5, "登陆失败", null);
                }
            }

            // Failure codes run from -1 (cancel) and -2 (SDK error) to -3, -4 and -5 (bad reply).
            public void onLoginFailed(String errorInfo) {
                loginListener.onComplete(-2, "登录错误:" + errorInfo, null);
            }

            @Override
            public void onLoginCancel() {
                loginListener.onComplete(-1, "取消登录", null);
            }
        });
	}

	@Override
	public void reLogin(Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lewan", "relogin");
        // Tells the game the old session ended before starting a fresh login with the same
        // listener.
        if (beldelinProxy.logoutListener != null) {
            beldelinProxy.logoutListener.onLogout("success");
        }
        doLogin(activity, loginListener);
	}

	@Override
	public void exit(Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lewan", "exit");

		// The logout map is built before the dialog opens, so it holds the code as it was when
		// exit was called.
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		int appId = beldelinProxy.getMetaData().getInt("Lewan.appId");
		map.put("app_id", appId);
		map.put("serverId", Beldelin.SERVER_ID);
		
		// Only onExit logs out and calls the callback; the other two buttons do nothing, so
		// cancelling never completes the callback.
		PromptManager.showExitSystem(activity, new PromptManager.ExitClickListener() {

			@Override
			public void onmore() {
			}

			@Override
			public void onExit() {
				lwService.goLogout(map);
				callback.onComplete();
			}

			@Override
			public void onCancer() {
			}
		});
	}

	@Override
	public void purchase(final Activity activity, final String itemName, final int price, int appRate, final String productId, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lewan", "purchase:"+itemName+","+price+","+appRate+","+productId);
				
		// Hands the product id and listener to Beldelin before the order is requested.
		Beldelin.prepareSingleChannelPurchase(activity, productId, listener);
		
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("lewan", new Beldelin.GetOrderListener() {

            @Override
            public void onComplete(int code, String msg, BeldelinDataEntity entity) {
                BeldelinToastUtil.hideProgressDialog();
                // A non-zero code from getOrder is shown as a toast and passed straight to the
                // listener.
                if (code == 0) {
                    String data = entity.getData();
                    try {
                        JSONObject jsonObject = BeldelinUtil.parseJson(data);
                        // The same server order id is used as expandMsg and gameOrderId and is
                        // later passed to the proxy purchaseListener.
                        final String orderId = jsonObject.getString("order_id");

		        		final HashMap<String, Object> map = new HashMap<String, Object>();
		        		int appId = beldelinProxy.getMetaData().getInt("Lewan.appId");
		        		map.put("app_id", appId);
		        		// The outer field is named explicitly because the callback parameter
		        		// called code shadows it.
		        		map.put("code", BeldelinProxyStubImpl4lewan.this.code);
		        		// roleInfo must already hold roleName, serverId and userCreatedTime; if it
		        		// does not, the catch blocks report an order failure.
		        		map.put("rolename", beldelinProxy.roleInfo.getString("roleName"));
		        		map.put("serverId", beldelinProxy.roleInfo.getString("serverId"));
		        		//支付结果自定义参数
		        		map.put("expandMsg", orderId);
		        		//游戏订单ID
		        		map.put("gameOrderId", orderId);
		        		map.put("gamePrivateKey", beldelinProxy.getMetaData().getString("Lewan.gamePrivateKey"));
		        		map.put("lewanPublicKey", beldelinProxy.getMetaData().getString("Lewan.lewanPublicKey"));
		        		//游戏用户注册时间
		        		map.put("gameUserCreateTime", beldelinProxy.roleInfo.getString("userCreatedTime"));
		        		//购买商品名称
		        		map.put("gameProductName", beldelinProxy.getMetaData().getString("Lewan.gameName"));
		        		
		        		map.put("gameBackUrl",Beldelin.LEWAN_PAYMENT_INTERFACE);
		        		map.put("testOrOk", "ok");
		        		map.put("gamePayMod", "1");
		        		//支付金额 单位为：元
		        		map.put("gamePayMoney", BigDecimal.valueOf(price, 2).stripTrailingZeros().toPlainString());
						
		                // The pay screen is opened from the activity's UI thread, not from the
		                // getOrder callback directly.
		                activity.runOnUiThread(new Runnable() {
		    				@Override
		    				public void run() {
		    					lwService.goToYBALPay(
		    							map, new ILewanPayCallBack() {
		    								@Override
		    								public void onSubmint(TreeMap<String, String> mapResultData){
		    									// 仅表示已提交，支付结果由 onPaySuccess / onPayFail 回调
		    								}

		    								/**
		    								 * 支付成功回调
		    								 */
		    								@Override
		    								public void onPaySuccess(TreeMap<String, String> mapResultData){
		    									// The global purchase listener, if set, gets the
		    									// order id before the per-call listener hears of
		    									// success.
		    									if (beldelinProxy.purchaseListener != null) {
		    		                            	beldelinProxy.purchaseListener.onComplete(0, orderId);
		    									}
		    									BeldelinToastUtil.showMessage(activity, "支付完成");
		    									listener.onComplete(0, "Lewan onPaymentCompleted");
		    								}

		    								/**
		    								 * 支付失败回调
		    								 */
		    								@Override
		    								public void onPayFail(TreeMap<String, String> mapResultData){
		    				                    // On failure only the per-call listener is told; the
		    				                    // global purchase listener is not.
		    				                    listener.onComplete(-1, "lewan purchaseError");
		    								}

		    							});
		    				}
		    				});
                    } catch (JSONException e) {
                    	// Bad or missing order_id JSON and any other exception while building the
                    	// map give the same toast and the code -1.
                    	BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
    				    listener.onComplete(-1, "生成订单失败，请稍后再试");
                    } catch (Exception e) {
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
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lewan", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lewan", "onDestroy");
		
		// Detaches the SDK floating view when the activity is destroyed; onPause only hides it and
		// onResume shows it again.
		RoundView.getInstance(activity).removeView();
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lewan", "onPause");
		RoundView.getInstance(activity).dismissRoundView();
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lewan", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lewan", "onResume");
		RoundView.getInstance(activity).showRoundView();
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4lewan", "onStop");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// Only logs; results are not forwarded to the SDK.
		BeldelinUtil.logd("KunlunProxyStubImpl4lewan", "onActivityResult: requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
	}
}
