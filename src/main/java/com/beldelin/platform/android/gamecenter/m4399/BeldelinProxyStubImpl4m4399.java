/*
 * Adapts the platform proxy to the 4399 OperateCenter SDK. init configures the SDK singleton from
 * proxy metadata and a saved pop-logo style, and sends the SDK's account-switch and logout events
 * to the proxy's logout listener. doLogin gets a User from the SDK, or reuses one cached by an
 * account switch, and loginThirdParty sends its uid and state as JSON to Beldelin.thirdPartyLogin
 * under channel "4399". purchase fetches an order from the platform, then opens the SDK recharge
 * on the UI thread; reLogin and exit wrap the SDK's switch-account and quit flows. init must run
 * first, because the other methods use operateCenter, beldelinProxy and gameKey, which it sets.
 */
package com.beldelin.platform.android.gamecenter.m4399;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4m4399 implements BeldelinProxyStub {
	BeldelinProxy beldelinProxy;
	/**
	 * Replaced on each doLogin call, so loginThirdParty reports to the most recent caller.
	 */
	private Beldelin.LoginListener mLoginListener;
	private Activity mActivity;
	OperateCenter operateCenter;
	private String gameKey;
	private SharedPreferences prefs;
	private OperateCenterConfig config;
	/**
	 * Set by a successful SDK login or by an account switch, and cleared after the server login
	 * completes; while it is non-null, doLogin skips the SDK login dialog.
	 */
	private User user;

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4m4399", "onActivityResult: requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4m4399", "onCreate");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4m4399", "onPause");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4m4399", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4m4399", "onStop");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4m4399", "onDestroy");
		// operateCenter is assigned in init, so this call depends on init having run.
		operateCenter.destroy();
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4m4399", "onRestart");
	}

	@Override
	public void purchase(final Activity activity, final String itemName, final int price,
			final int appRate, final String productId, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4m4399", "purchase:"+itemName+","+price+","+appRate+","+productId);
		// Registers the product id and listener with the platform before the order request starts.
		Beldelin.prepareSingleChannelPurchase(activity, 
				productId, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("4399", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int responseCode, String message, BeldelinDataEntity beldelinData) {
				BeldelinToastUtil.hideProgressDialog();
				// A non-zero response passes the server's code and message through to the listener
				// and shows the message as a toast.
				if (responseCode == 0) {
					String jsonStr = beldelinData.getData();
					try {
						JSONObject json = BeldelinUtil.parseJson(jsonStr);
						// Throws JSONException when the payload has no order_id, which leads to
						// the -1 "order failed" branch below.
						final String orderId = json.getString("order_id");
						// Posts to the UI thread so the SDK recharge screen opens there, whichever
						// thread delivers the order callback.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 4399 recharge order id: beldelin order id followed by "p" and the product id
								final String rechargeOrderId = orderId + "p" + Beldelin.PRODUCT_ID;
								// The price is divided by 100 with integer division before it goes
								// to the SDK, so 600 becomes 6.
								operateCenter.recharge(activity, price/100, rechargeOrderId, itemName, new OperateCenter.OnRechargeFinishedListener() {
									
									@Override
									public void onRechargeFinished(boolean success, int resultCode,
											String msg) {
										BeldelinUtil.logd("KunlunProxyStubImpl4m4399", "resultCode:"+resultCode+",success:"+success+",msg:"+msg);
										// On success, the proxy's purchase listener gets 0 with
										// the composed order id, and the dialog listener gets 0
										// too; on failure, only the dialog listener is told, with
										// -1.
										if (success) {
											if (beldelinProxy.purchaseListener != null) {
												beldelinProxy.purchaseListener.onComplete(0, rechargeOrderId);
											}
											listener.onComplete(0, "m4399 onPaymentCompleted");
										} else {
											listener.onComplete(-1, "m4399 onPayment faild");
										}
									}
								});
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				} else {
					BeldelinToastUtil.showMessage(activity, message);
					listener.onComplete(responseCode, message);
				}
			}
		});
	}

	public void setBeldelinServerId(String serverId) {
		BeldelinUtil.logd("KunlunProxyStubImpl4m4399", "setBeldelinServerId:"+serverId);
		OperateCenter.getInstance().setServer(serverId);
	}

	@Override
	public void reLogin(final Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4m4399", "reLogin");
		operateCenter.switchAccount(activity, new OperateCenter.OnLoginFinishedListener() {
			@Override
			public void onLoginFinished(boolean success, int resultCode, User user) {
				// On success, the app is told to log out first, and then doLogin runs, which
				// reuses a cached user if one is set and otherwise opens the SDK login.
				if (success) {
					if (beldelinProxy.logoutListener != null) {
						beldelinProxy.logoutListener.onLogout("onForceReLogin");
					}
					doLogin(activity, listener);
				} else if (resultCode == 18 /*关闭登录框*/) {
					if (beldelinProxy.logoutListener != null) {
						beldelinProxy.logoutListener.onLogout("close login");
					}
				} else {
					// Any other failure reports -100 with the SDK's text for the result code.
					listener.onComplete(-100, OperateCenter.getResultMsg(resultCode), null);
				}
			}
		});
	}

	@Override
	public void init(Activity activity, final Beldelin.initCallback listener) {
		beldelinProxy = BeldelinProxy.getInstance();
		mActivity = activity;
		BeldelinUtil.logd("KunlunProxyStubImpl4m4399", "init");
		operateCenter = OperateCenter.getInstance();
		prefs = activity.getSharedPreferences("sdk_sp", Activity.MODE_PRIVATE);
		// The orientation value and the debug flag come from proxy metadata and go to the SDK
		// config unchanged.
		int orientation = beldelinProxy.getMetaData().getInt("Screen_Orientation");
		gameKey = beldelinProxy.getMetaData().getString("gamekey");
		OperateCenterConfig.Builder builder = new OperateCenterConfig.Builder(activity)
			.setDebugEnabled(beldelinProxy.getMetaData().getBoolean("Beldelin.debugMode"))
			.setOrientation(orientation); //横竖屏
		// A stored pop_style of 1, 2 or 3 selects styles TWO to FOUR; a missing key defaults to 0,
		// and 0 or any other value selects ONE.
		int popStyle = prefs.getInt("pop_style", 0);
		OperateCenterConfig.PopLogoStyle popLogoStyle;
		switch (popStyle) {
		case 1: popLogoStyle = OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_TWO; break;
		case 2: popLogoStyle = OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_THREE; break;
		case 3: popLogoStyle = OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_FOUR; break;
		default: popLogoStyle = OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE; break;
		}
		//PopLogoStyle 浮游框外形设置
		//setSupportExcess，悬浮框越界吸边开关
		//内置充值界面游戏标识设置
		config = builder.setPopLogoStyle(popLogoStyle).setSupportExcess(false).setGameKey(gameKey).build();
		operateCenter.setConfig(config);
		// This listener stays registered for the SDK's lifetime, so account switches and logouts
		// reported later also reach the proxy's logout listener.
		operateCenter.init(activity, new OperateCenter.OnInitGloabListener() { 
			@Override
			public void onInitFinished(boolean initSuccess, User initUser) {
				// The init result becomes 0 with "finish", or -1 with "init failed".
				listener.onComplete(initSuccess ? 0 : -1, initSuccess ? "finish" : "init failed");
			}
			@Override
			public void onSwitchUserAccountFinished(User switchedUser) {
				//登出处理
				user = switchedUser;
				// Caching the switched user first lets the next doLogin call skip straight to the
				// server login.
				if (beldelinProxy.logoutListener != null) {
					beldelinProxy.logoutListener.onLogout("Logout");
				}
			}
			@Override
			public void onUserAccountLogout(boolean success, int resultCode) {
				//登出处理
				if (beldelinProxy.logoutListener != null) {
					beldelinProxy.logoutListener.onLogout("Logout");
				}
			}
		});
	}

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4m4399", "login");
		mLoginListener = listener;
		// Reuses the user cached by an account switch instead of opening the SDK login again.
		if (user != null) {
			loginThirdParty();
			return;
		}
		operateCenter.login(activity, new OperateCenter.OnLoginFinishedListener() {
			
			@Override
			public void onLoginFinished(boolean success, int resultCode, User loggedInUser) {
				if (success) {
					user = loggedInUser;
					loginThirdParty();
				} else {
					listener.onComplete(-100, OperateCenter.getResultMsg(resultCode), null);
				}
			}
		});
	}
	
	private void loginThirdParty() {
		final List<String> params = new ArrayList<String>();
    	// The game key from metadata is sent as appid, and the SDK user's state string is sent as
    	// token.
    	params.add("appid\":\""		+ gameKey);
    	params.add("uid\":\""		+ user.getUid());
    	params.add("token\":\""	+ user.getState());
    	String jsonStr = BeldelinUtil.listToJson(params);
		BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
		Beldelin.thirdPartyLogin(mActivity, jsonStr, "4399", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
			@Override
			public void onComplete(int resultCode, String message, BeldelinEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				// Cleared on every server result, success or not, so a later doLogin asks the SDK
				// again unless a switch supplies a user.
				user = null;
				if (mLoginListener != null) {
					mLoginListener.onComplete(resultCode, message, data);
				}
			}
		});
	}

	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4m4399", "exit");
		operateCenter.shouldQuitGame(activity, new OperateCenter.OnQuitGameListener() { 
			@Override
			public void onQuitGame(boolean success) {
				// The callback fires only when the SDK confirms the quit; otherwise nothing is
				// reported.
				if (success) {
					callback.onComplete();
				}
			}
		});
	}
}
