/*
 * Adapts the Beldelin platform's channel interface to the KGPlatform SDK for login, payment,
 * toolbar display and exit. init copies channel settings from the proxy's metadata Bundle into an
 * OnlineConfig. It also registers two callbacks with the SDK: a provider that answers role, server
 * and order queries, and an event listener that drives login and payment outcomes. doLogin and
 * purchase only open SDK screens and store the caller's listener, and results arrive later through
 * the event listener. init must run first, because it sets beldelinProxy, which both callbacks
 * read.
 */
package com.beldelin.platform.android.gamecenter.kugou;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.kugou.game.sdk.api.common.DynamicParamsProvider;
import com.kugou.game.sdk.api.common.OnExitListener;
import com.kugou.game.sdk.api.common.OnPlatformEventListener;
import com.kugou.game.sdk.api.common.User;
import com.kugou.game.sdk.api.online.KGPlatform;
import com.kugou.game.sdk.api.online.OnlineConfig;
import com.kugou.game.sdk.ui.widget.ToolBar;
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

public class BeldelinProxyStubImpl4kugou implements BeldelinProxyStub {

	/**
	 * Last activity passed to init, doLogin or purchase; progress dialogs, toasts, the toolbar and
	 * the welcome dialog all use it, so it must be set before the SDK fires events.
	 */
	Activity mActivity;
	private BeldelinProxy beldelinProxy;
	/**
	 * Queried by the SDK; createNewOrderId stores the new order in the orderId field, and
	 * getExtension1 returns that same field.
	 */
	private DynamicParamsProvider dynamicParamsProvider = new DynamicParamsProvider() {

		@Override
		public String getRoleName() {
			// Prefers the role name submitted to the proxy; when it is absent, falls back to the
			// logged-in platform user id, or "" if there is no user yet.
			String roleName = beldelinProxy.roleInfo.getString("roleName");
			if(roleName == null)
			{
				roleName = (Beldelin.BELDELIN_USER_ENTITY == null ? "" : Beldelin.BELDELIN_USER_ENTITY.getUserId());
			}
			BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "roleName:" + roleName);
			return roleName;
		}

		@Override
		public int getServerId() {
			// The metadata setting wins over the submitted role's serverId, and with neither
			// present the server id defaults to 1.
			if(beldelinProxy.getMetaData().containsKey("Beldelin.kugou.serverId"))
			{
				return beldelinProxy.getMetaData().getInt("Beldelin.kugou.serverId");
			}
			else if(beldelinProxy.roleInfo.containsKey("serverId"))
			{
				return beldelinProxy.roleInfo.getInt("serverId");
			}
			else
			{
				return 1;
			}
		}

		@Override
		public String getExtension2() {
			return Beldelin.PRODUCT_ID;
		}

		@Override
		public String getExtension1() {
			return orderId;
		}

		@Override
		public String createNewOrderId() {
	        BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
	        // Fetches the order synchronously between showing and hiding the progress dialog, so
	        // the caller waits for the server reply.
	        final BeldelinDataEntity orderDataEntity = Beldelin.getOrder("kugou");
	        BeldelinToastUtil.hideProgressDialog();

	        // Starts as a failure, so a null reply takes the else branch with the default message.
	        int ret = -1;
	        String retMsg = "生成订单失败，请稍后再试";
	        if(orderDataEntity != null){
	        	ret = orderDataEntity.getRetCode();
	        	retMsg = orderDataEntity.getRetMsg();
	        }

	        if(ret == 0) {
	        	String data = orderDataEntity.getData();
	            try {
	            	JSONObject jsonData = BeldelinUtil.parseJson(data);
	                // Only a reply with code 0 whose JSON holds order_id yields a real order;
	                // every failure path shows a toast and returns "" instead.
	                orderId = jsonData.getString("order_id");
	            } catch (JSONException e) {
	            	BeldelinToastUtil.showMessage(mActivity, "生成订单失败，请稍后再试");
	                orderId = "";
	            }
	        } else {
	        	BeldelinToastUtil.showMessage(mActivity, retMsg);
	        	orderId = "";
	        }
	        return orderId;
		}
	};
	/**
	 * 通信-事件侦听器
	 */
	private OnPlatformEventListener platformEventListener = new OnPlatformEventListener() {

		@Override
		public void onEventOccur(int eventId, Bundle extraInfo) {
			// Event ids 1, 2 and 5 run the same steps: read the current SDK user and report -100
			// if there is none. Otherwise they send appid, the escaped user name and the time to
			// the platform login under the "kugou" channel. Only id 1 also shows the toolbar, with
			// its custom view hidden.
			switch (eventId) {
			case 1:

				User currentUser = KGPlatform.getCurrentUser();
				if (currentUser == null) {

					mLoginListener.onComplete(-100, "登录失败", null);
				} else {
					List<String> loginUinParams = new ArrayList<String>();
					// Entries are prebuilt key-value fragments for listToJson; the user name goes
					// through jsonEscape so a quote or backslash in it cannot end the string
					// early.
					loginUinParams.add("appid\":\"" +  beldelinProxy.getMetaData().get("Beldelin.kugou.AppId"));
					loginUinParams.add("uname\":\"" + jsonEscape(currentUser.getUserName()));
					loginUinParams.add("time\":\"" + currentUser.getUnixTime());
					final String loginUin = BeldelinUtil.listToJson(loginUinParams);
					BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
					// ThirdPartyLoginListener hides the progress dialog shown just above once the
					// platform answers.
					Beldelin.thirdPartyLogin(mActivity, loginUin, "kugou", Beldelin.DEBUG_MODE,
							new ThirdPartyLoginListener(BeldelinProxyStubImpl4kugou.this, mLoginListener));
				}

				// Created once and reused by later events of this id; onDestroy recycles it and
				// sets it to null, so the next event builds a fresh toolbar.
				if (toolBar == null)
				{
					toolBar = new ToolBar(mActivity, 2);
				}
				toolBar.show();
				toolBar.setCustomViewVisibility(View.GONE);
				break;

			case 3:
				
				BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "ACCOUNT_CHANGED_SUCCESS");
				
				break;
				
			case 2:

				User user = KGPlatform.getCurrentUser();

				if (user == null) {

					mLoginListener.onComplete(-100, "登录失败", null);
				} else {
					List<String> loginUinParams = new ArrayList<String>();
					loginUinParams.add("appid\":\"" +  beldelinProxy.getMetaData().get("Beldelin.kugou.AppId"));
					loginUinParams.add("uname\":\"" + jsonEscape(user.getUserName()));
					loginUinParams.add("time\":\"" + user.getUnixTime());
					final String loginUin = BeldelinUtil.listToJson(loginUinParams);

					BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
					Beldelin.thirdPartyLogin(mActivity, loginUin, "kugou", Beldelin.DEBUG_MODE,
							new ThirdPartyLoginListener(BeldelinProxyStubImpl4kugou.this, mLoginListener));
				}
				break;

			case 5:
				
				
				User accountChanged = KGPlatform.getCurrentUser();
				if (accountChanged == null) {

					mLoginListener.onComplete(-100, "登录失败", null);
				} else {
					List<String> accountChangedParams = new ArrayList<String>();
					accountChangedParams.add("appid\":\"" +  beldelinProxy.getMetaData().get("Beldelin.kugou.AppId"));
					accountChangedParams.add("uname\":\"" + jsonEscape(accountChanged.getUserName()));
					accountChangedParams.add("time\":\"" + accountChanged.getUnixTime());
					final String loginUin = BeldelinUtil.listToJson(accountChangedParams);
					BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
					Beldelin.thirdPartyLogin(mActivity, loginUin, "kugou", Beldelin.DEBUG_MODE,
							new ThirdPartyLoginListener(BeldelinProxyStubImpl4kugou.this, mLoginListener));
				}
				break;
			case 7:
				// The purchasing flag decides who is told: during a purchase the dialog listener
				// gets -1 and the flag is cleared, otherwise the login listener, if set, gets
				// -100.
				if(purchasing){
					purchaseDialogListener.onComplete(-1, "kugou onPayment cancel");
					purchasing = false;
				} else {
					if(mLoginListener != null){
						mLoginListener.onComplete(-100, "回到游戏", null);
					}
				}
				break;
			case 6:
				// Reports the stored orderId to the proxy's purchase listener when one is set,
				// then clears purchasing before the dialog listener gets 0.
				if(beldelinProxy.purchaseListener != null)
				{
					beldelinProxy.purchaseListener.onComplete(0, orderId);
				}
				BeldelinToastUtil.showMessage(mActivity, "充值成功");
				purchasing = false;
				purchaseDialogListener.onComplete(0, "kugou onPaymentCompleted");
				break;
			}
		}
	};
	/**
	 * Set by purchase and called back from the event listener on success or cancel.
	 */
	private
	Beldelin.PurchaseDialogListener purchaseDialogListener;
	/**
	 * True from purchase until event 6 or 7 arrives; event 7 uses it to tell a cancelled purchase
	 * from a return without one.
	 */
	private boolean purchasing = false;
	private ToolBar toolBar;
	/**
	 * Role name and level stay "" and "0" until submitRoleInfo replaces them; exit and
	 * submitRoleInfo parse the level as an int, so "0" gives level 0.
	 */
	private String roleName = "";
	private String roleLevel = "0";
	/**
	 * Written by createNewOrderId, returned by getExtension1 and passed to the purchase listener
	 * on event 6.
	 */
	private String orderId;
	private Beldelin.LoginListener mLoginListener;

	public BeldelinProxyStubImpl4kugou() {

	}

	/**
	 * Quotes the value as a JSON string and strips the surrounding quotes, leaving only the
	 * escaped body; for a"b the quoted form is "a\"b" and the result is a\"b. A null value becomes
	 * the text null.
	 */
	private static String jsonEscape(Object value) {
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}

	@Override
	public void exit(Activity activity,final Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "exit");
		
		// Passes the cached role name and level; when the SDK calls ExitListener, it forwards to
		// the platform callback.
		KGPlatform.exitGame(activity, this.roleName,Integer.parseInt(this.roleLevel), new ExitListener(exitCallback));
		
	}

	@Override
	public void init(Activity activity, final Beldelin.initCallback initCallback) {
		// Must come first, because the provider and event listener read beldelinProxy whenever the
		// SDK calls them.
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "init");

		mActivity = activity;

		// Under Bundle rules a missing int key reads as 0 and a missing string key as null.
		int merchantId = beldelinProxy.getMetaData().getInt("Beldelin.kugou.MerchantId");
		
		int appId = beldelinProxy.getMetaData().getInt("Beldelin.kugou.AppId");

		String appKey = beldelinProxy.getMetaData().getString("Beldelin.kugou.AppKey");
		
		int gameId = beldelinProxy.getMetaData().getInt("Beldelin.kugou.GameId");
	
		String code = beldelinProxy.getMetaData().getString("Beldelin.kugou.code");
		
		boolean isPortrait = beldelinProxy.getMetaData().getBoolean("Beldelin.kugou.isPortrait"); 

		OnlineConfig config = new OnlineConfig();

		config.setMerchantId(merchantId);
		config.setAppId(appId);
		config.setAppKey(appKey);
		config.setGameId(gameId);
		config.setChannelId(0);
		config.setCode(code);
		// Orientation is portrait only when the flag is true; a missing key reads false and gives
		// landscape.
		if(isPortrait){
			config.setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);			
		}else{
			config.setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// Keys with a "not" prefix are inverted, so a missing key turns that feature on; the hide
		// keys pass through as is, so a missing key leaves the module shown.
		config.setFullScreen(!beldelinProxy.getMetaData().getBoolean("Beldelin.kugou.notFullScreen"));
		config.setNeedRestartWhenAccountChanged(!beldelinProxy.getMetaData().getBoolean("Beldelin.kugou.notNeedRestartWhenAccountChanged"));
		config.setNeedHidePayModule(beldelinProxy.getMetaData().getBoolean("Beldelin.kugou.hidePayModule"));
		config.setNeedHideGameCenter(beldelinProxy.getMetaData().getBoolean("Beldelin.kugou.hideGameCenter"));
		config.setPushMessage(!beldelinProxy.getMetaData().getBoolean("Beldelin.kugou.notPushMessage"));
		config.setSupportForceUpdate(!beldelinProxy.getMetaData().getBoolean("Beldelin.kugou.notSupportForceUpdate"));

		Context applicationContext = activity.getApplicationContext();

		// 初始化
		KGPlatform.init(applicationContext, config, platformEventListener,
				dynamicParamsProvider);
		
		// Reports success right after calling KGPlatform.init, without waiting for any SDK result.
		initCallback.onComplete(0, "finish");

	}

	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "login");
		mActivity = activity;
		// Kept for the event listener, which completes it when later SDK events report a user or a
		// return.
		this.mLoginListener = listener;
		KGPlatform.enterGame(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "onActivityResult: " + "requestCode="
				+ requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "onDestroy");
		// Hides and recycles the toolbar, then nulls it so a later login event recreates it;
		// onPause and onResume only hide and show the same instance.
		if (toolBar!= null)
		{
			toolBar.hide();
			toolBar.recycle();
			toolBar = null;
		}
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "onPause");
		if (toolBar!= null)
		{
			toolBar.hide();
		}
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "onResume");
		if (toolBar!= null)
		{
			toolBar.show();
		}
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "onStop");
	}

	@Override
	public void purchase(Activity activity, String productName, int price,int appRate, String productId,
			Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "purchase:" + productName+","+price+","+appRate+","+productId);
		mActivity = activity;
		// Marks the purchase as open, so event 7 reports it as cancelled and not as a return to
		// the game.
		purchasing = true;
		purchaseDialogListener = listener;
		// Prepares the platform purchase for the product, then opens the SDK recharge screen with
		// price divided by 100 using integer division, so 650 becomes 6.
		Beldelin.prepareSingleChannelPurchase(activity, productId, listener);
		// 直接进入充值界面
		
		KGPlatform.enterRechargeCenter(activity,price/100);
	}

	public void submitRoleInfo(Activity activity, Bundle bundle) {
		// Each key is optional; only the keys present replace the cached values, which exit later
		// reuses.
		if(bundle.containsKey("roleName"))
		{
			roleName = bundle.get("roleName").toString();
		}
		if(bundle.containsKey("roleLevel"))
		{
			roleLevel = bundle.get("roleLevel").toString();
		}

		KGPlatform.sendEnterGameStatics(this.roleName,Integer.parseInt(this.roleLevel));
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
		// Opens the SDK user center; the given listener is not stored, so any later login result
		// goes to mLoginListener from an earlier doLogin.
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "reLogin");
		
		// 进入用户中心
				KGPlatform.enterUserCenter(activity);
	}

	/**
	 * Completes a platform login started from the event listener: it hides the progress dialog,
	 * queues the SDK welcome dialog on the UI thread of the stub's current activity, then passes
	 * code, message and entity on unchanged. Because the class is static, it reaches that activity
	 * only through the stub reference.
	 */
	private static final class ThirdPartyLoginListener implements Beldelin.RegistListener {
		private final Beldelin.LoginListener loginListener;
		private BeldelinProxyStubImpl4kugou stub;
		ThirdPartyLoginListener(BeldelinProxyStubImpl4kugou stub, Beldelin.LoginListener loginListener){
			this.stub = stub;
			this.loginListener = loginListener;
		}
		public void onComplete(int code, String msg,
				BeldelinEntity entity) {
			BeldelinToastUtil.hideProgressDialog();
			stub.mActivity.runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					KGPlatform.showWelcomeDialog(stub.mActivity);

				}

			});
			loginListener.onComplete(code, msg, entity);
		}
	}

	private static final class ExitListener implements OnExitListener {
			private final Beldelin.ExitCallback exitCallback;
			ExitListener(Beldelin.ExitCallback exitCallback){
				this.exitCallback = exitCallback;
			}

			/**
			 * Called by the SDK when the game should exit, and forwards to onNodialog.
			 */
			public void exitGame() {
				exitCallback.onNodialog();
			}
		}
}
