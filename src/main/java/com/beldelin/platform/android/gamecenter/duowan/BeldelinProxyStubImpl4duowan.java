/*
 * Adapts the Beldelin channel-stub interface to the Duowan SDK. Calls from the game (init, login,
 * relogin, exit, purchase, role submission, pause and resume) are forwarded to the DuowanApi
 * singleton. The SDK answers later through the single platformListener, which hands each result to
 * whatever listener the most recent call stored in the fields. init must run before the rest,
 * because it fetches the proxy and SDK instances and registers platformListener. Login tokens are
 * checked through Beldelin.thirdPartyLogin, and purchases obtain a server order id before Duowan's
 * pay page opens.
 */
package com.beldelin.platform.android.gamecenter.duowan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.duowan.sdk.DuowanApi;
import com.duowan.sdk.OrderInfo;
import com.duowan.sdk.RoleInfo;
import com.duowan.sdk.listener.DuowanPage;
import com.duowan.sdk.listener.GameListener;
import com.duowan.sdk.listener.PlatformListener;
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

public class BeldelinProxyStubImpl4duowan implements BeldelinProxyStub {
	/**
	 * Created on the first getRoleInfo call and then reused, so a key missing from a later Bundle
	 * keeps the value set by an earlier one.
	 */
	private RoleInfo roleInfo;
	private GameListener gameListener;
	/**
	 * These listeners are kept because results arrive later in platformListener, and each new call
	 * replaces the one stored before.
	 */
	Beldelin.LoginListener mLoginListener;
	Beldelin.PurchaseDialogListener purchaseDialogListener;
	Activity mActivity;
	BeldelinProxy beldelinProxy;
	/**
	 * Stays null until init runs, so every method that uses this field needs init to have run
	 * first.
	 */
	DuowanApi duowanApi;
	Beldelin.initCallback initCallback;
	Beldelin.ExitCallback exitCallback;

	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "login");
		mActivity = activity;
		mLoginListener = listener;
		// The outcome comes back in platformListener.onLogin, or in onCancel with the LOGIN page.
		duowanApi.openLogin(activity);
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "exit");
		mActivity = activity;
		duowanApi.openExitDialog(activity);
		// onExit reads this field when the SDK's exit dialog confirms.
		exitCallback = callback;
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "init");
		mActivity = activity;
		initCallback = callback;
        duowanApi = DuowanApi.getInstance();
        // The listener is registered before the splash opens, so that onSplashComplete can reach
        // initCallback.
        duowanApi.setPlatformListener(platformListener);
        duowanApi.openSplashScreen(activity);
		duowanApi.setLauncherActivity(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
								 int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4duowan",
				"onActivityResult: requestCode=" + requestCode
						+ ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "onDestroy");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "onPause");
		// Pause and resume are the only lifecycle hooks passed on to the SDK; the other hooks only
		// log.
		DuowanApi.getInstance().onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "onResume");
        DuowanApi.getInstance().onResume(activity);
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "onStop");
	}

	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, final int rate, String custom,
			Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "purchase:"+itemName+","+price+","+rate+","+custom);
		Beldelin.prepareSingleChannelPurchase(activity, custom, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// The server call returns code 0 on success, with JSON data whose order_id field names the
		// Duowan order.
		Beldelin.getOrder("duowan",new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int code,String message,BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				if (code == 0) {
					String source = data.getData();
					try {
						String orderId = BeldelinUtil.parseJson(source).getString("order_id");
						// The Duowan pay call is posted to the activity's UI thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// With price 600 and rate 10, promotionPrice is 6.0 and appPrice
								// is 60. The division is an integer division, so a rate that does
								// not divide price evenly truncates the result, and a rate of 0
								// throws.
								float promotionPrice = price/100f;
								int appPrice = price/rate;
								mActivity= activity;
								// The listener is stored only once the pay page is about to open,
								// so cancel, success and fail callbacks report to this purchase.
								purchaseDialogListener = listener;
								OrderInfo orderInfo = new OrderInfo(appPrice, promotionPrice, itemName, orderId);
								duowanApi.onlinePay(activity, orderInfo);
							}
						});
					} catch (JSONException e) {
						// If the response has no readable order_id, the purchase fails with code
						// -1 and the pay page never opens.
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else{
					BeldelinToastUtil.showMessage(activity, message);
					// A non-zero server code and its message go unchanged to the caller.
					listener.onComplete(code, message);
				}
			}
		});
		
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "reLogin");
		mActivity = activity;
		mLoginListener = listener;
		// The SDK's logout fires onLogout, which opens login again with the listener stored here.
		duowanApi.logout(activity);
	}
	
	
	@SuppressWarnings("deprecation")
	public void submitRoleInfo(Activity activity, final Bundle gamedata) {
		// The Bundle is captured and read each time the SDK asks for role info. A non-numeric
		// roleLevel makes parseInt throw NumberFormatException.
		gameListener =new GameListener() {	
			@Override
			public RoleInfo getRoleInfo() {
				if (roleInfo == null) {
					roleInfo = new RoleInfo();
				}
				if (gamedata.containsKey("roleId")) {
					roleInfo.setPlayerId(gamedata.get("roleId").toString());
				}
				if (gamedata.containsKey("roleName")) {
					roleInfo.setNickName(gamedata.get("roleName").toString());
				}
				if (gamedata.containsKey("roleLevel")) {
					roleInfo.setLevel(Integer.parseInt(gamedata.get("roleLevel").toString()));
				}
				if (gamedata.containsKey("serverId")) {
					roleInfo.setZone(gamedata.get("serverId").toString());
				}
				if (gamedata.containsKey("serverName")) {
					roleInfo.setZoneName(gamedata.get("serverName").toString());
				}
				return roleInfo;
			}
		};
		
		duowanApi.setGameListener(gameListener);
	}
	
	private PlatformListener platformListener = new PlatformListener() {

		@Override
		public void onBindSuccess(String userId, String userName, String token) {

		}

		@Override
		public void onLogin(String userId, String token, String data) {
			BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "onLogin");
			// userId是用户ID，用于与自己的账号关联
			// 登录成功后，显示游戏界面，或者显示其他
			duowanApi.showMenu(mActivity);
			// The login payload holds the app id from metadata, the Duowan uid and the token, and
			// listToJson joins the fragments.
			List<String> params = new ArrayList<String>();
			params.add("appid\":\"" + beldelinProxy.getMetaData().get("Beldelin.duowan.appId"));
			params.add("uid\":\"" + userId);
			params.add("token\":\"" + token);
			// The sandbox flag is added whenever environment is not exactly "production", and that
			// includes a missing value.
			if(!"production".equals(beldelinProxy.getMetaData().getString("environment"))){
				params.add("sandbox\":\"true");
			}
			String json = BeldelinUtil.listToJson(params);
			BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
			// The server's answer, whether success or failure, goes to the login listener stored
			// by doLogin or reLogin.
			Beldelin.thirdPartyLogin(mActivity, json, "duowan", Beldelin.DEBUG_MODE, new Beldelin.RegistListener(){
				@Override
				public void onComplete(int code, String msg, BeldelinEntity data) {
					BeldelinToastUtil.hideProgressDialog();
					if (mLoginListener != null) {
						mLoginListener.onComplete(code, msg, data);
					}
				}});
		}

		@Override
		public void onLogout() {
			BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "onLogout");
			duowanApi.hideMenu();
			// The logout listener is notified first, and then the login page reopens when an
			// activity and a login listener are on hand.
			if(beldelinProxy.logoutListener != null){
				beldelinProxy.logoutListener.onLogout("onLogout");
			}
			if(mActivity != null && mLoginListener != null){
				doLogin(mActivity, mLoginListener);
			}
		}

		@Override
		public void onCancel(DuowanPage page) {
			BeldelinUtil.logd("KunlunProxyStubImpl4duowan",
					"onCancel, page:" + page.getName());
			// A cancelled login reports -100 and a cancelled payment reports -101, so callers can
			// tell a cancel from a failure.
			if (page == DuowanPage.LOGIN) {
				BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "用户取消登录");
				if (mLoginListener != null) {
					mLoginListener.onComplete(-100, "取消登录", null);
				}
			}
			if (page == DuowanPage.PAY) {
				BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "用户取消充值支付");
				if (purchaseDialogListener != null) {
					purchaseDialogListener.onComplete(-101, "duowan onPayCancel");
				}
			}
		}

		@Override
		public void onPaySuccess(String orderId) {
			BeldelinUtil.logd("KunlunProxyStubImpl4duowan",
					"onPaySuccess, orderId:" + orderId);
			// Success is reported twice: to the proxy-wide purchaseListener with the order id, and
			// to the listener of this purchase.
			if (beldelinProxy.purchaseListener != null) {
				beldelinProxy.purchaseListener.onComplete(0, orderId);
			}
			if (purchaseDialogListener != null) {
				purchaseDialogListener.onComplete(0, "duowan onPaySuccess");
			}
		}

		@Override
		public void onPayFail(String orderId, String msg) {
			BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "onPayFail, msg:" + msg);
			if (purchaseDialogListener != null) {
				purchaseDialogListener.onComplete(-1, "duowan onPayFail");
			}
		}

		@Override
		public void onExit() {
			BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "onExit");
			exitCallback.onComplete();
		}

		@Override
		public void onSplashComplete() {
			BeldelinUtil.logd("KunlunProxyStubImpl4duowan", "onSplashComplete");
			// init is only reported done, with code 0, once the splash screen has finished.
			if (initCallback != null) {
				initCallback.onComplete(0, "finish");
			}
		}

	};

}
