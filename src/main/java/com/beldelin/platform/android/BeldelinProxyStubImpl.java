/*
 * Routes login, purchase, re-login and exit requests to static Beldelin entry points, while
 * onActivityResult and the lifecycle hooks only log. init must run first: it fetches the
 * BeldelinProxy singleton and caches the pay channel from its metadata. doLogin, purchase and
 * reLogin all read beldelinProxy, so calling them before init dereferences a null field. purchase
 * picks one store flow from the cached channel string, and reLogin chains logout, the proxy's
 * logout listener and doLogin.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public class BeldelinProxyStubImpl implements BeldelinProxyStub{
	/**
	 * Set by init; doLogin, purchase and reLogin read metadata and the logout listener through it.
	 */
	protected BeldelinProxy beldelinProxy;
	/**
	 * Read once in init, so a later change to the metadata is not seen by purchase.
	 */
	private String payChannel;

	@Override
	public void doLogin(Activity activity,Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "login");
		// App login is chosen only when web login is off and either app login is on or the service
		// location contains one of the listed substrings. contains matches anywhere, so a location
		// such as "cn_test" also qualifies. With web login on, every location goes to
		// Beldelin.doLogin.
		if((!beldelinProxy.getMetaData().getBoolean("Beldelin.webLogin")) && 
				(beldelinProxy.getMetaData().getBoolean("Beldelin.appLogin") 
				|| Beldelin.SERVICE_LOCATION.contains("cn")
				|| Beldelin.SERVICE_LOCATION.contains("my")
				|| Beldelin.SERVICE_LOCATION.contains("tw")
				|| Beldelin.SERVICE_LOCATION.contains("kr")
				|| Beldelin.SERVICE_LOCATION.contains("th")
				|| Beldelin.SERVICE_LOCATION.contains("vn")
				|| Beldelin.SERVICE_LOCATION.contains("en")
				|| Beldelin.SERVICE_LOCATION.contains("de")
				|| Beldelin.SERVICE_LOCATION.contains("fr") 
				|| Beldelin.SERVICE_LOCATION.contains("it") 
				|| Beldelin.SERVICE_LOCATION.contains("ru") 
				|| Beldelin.SERVICE_LOCATION.contains("tr") 
				|| Beldelin.SERVICE_LOCATION.contains("allstargames")))	
		{
			Beldelin.appLogin(activity,loginListener);
		}
		else 
		{
			Beldelin.doLogin(activity, loginListener);
		}
	}

	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "exit");
		// The dialog is posted to the UI thread, so exit can be called from any thread. It returns
		// before the dialog appears, and the result arrives through exitCallback.
		activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				BeldelinUser.getInstance().showExitDialog(activity,exitCallback);
			}
		});
	
	}


	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "init");
		beldelinProxy = BeldelinProxy.getInstance();
		payChannel = beldelinProxy.getMetaData().getString("Beldelin.payChannel");
		// Completion is reported synchronously with code 0, so the callback fires before init
		// returns.
		callback.onComplete(0, "finish");
	}
	

	/**
	 * Only logs; no activity result is consumed here, and the lifecycle hooks below likewise only
	 * log.
	 */
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "onActivityResult: requestCode="
				+ requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "onDestroy");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "onStop");
	}

	@Override
	public void purchase(Activity activity, String productId, int price, int appRate, String extra, Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "activity:" + activity.toString() + "purchase:" + productId + "," + price + "," + appRate+","+extra);
		// Runs for every channel, including the fallback dialog at the end, before any
		// store-specific call.
		Beldelin.prepareSingleChannelPurchase(activity,extra,purchaseDialogListener);
		// Branches are tested in order and the first match wins, so only channels not matched by
		// an exact name reach the app-pay test. That test parses Beldelin.PRODUCT_ID as an integer
		// only when the channel is not "app", the location contains "cn" and the channel is not
		// "web". Because of short-circuiting, a non-numeric product id throws only in that case.
		if ("googleplay".equals(payChannel)) {
			Beldelin.googlePlayPurchase(activity, productId);
		} else if ("tstore".equals(payChannel)) {
			String appId = beldelinProxy.getMetaData().getString("Beldelin.tstore.appId");
			Beldelin.tStorePurchase(activity, appId, productId);
		} else if("naver".equals(payChannel)){
			Beldelin.naverPurchase(activity, productId);
		} else if ("kt".equals(payChannel)) {
			String appId = beldelinProxy.getMetaData().getString("Beldelin.kt.appId");
			Beldelin.kTPurchase(activity,appId, productId);
		} else if ("kakao".equals(payChannel)) {
			Beldelin.kakaoPurchase(activity, productId);
		} else if ("alipay".equals(payChannel)) {
			// price is divided by 100 as a float, e.g. 650 becomes "6.5" and 600 becomes "6.0".
			Beldelin.alipayPurchase(activity, productId, String.valueOf(price / 100f));
		} else if ("amazon".equals(payChannel)) {
			Beldelin.amazonPurchase(activity, productId);
		} else if ("qq".equals(payChannel)) {
			// Unlike alipay, price is passed undivided as text, e.g. 650 becomes "650".
			Beldelin.qqPurchase(activity, price + "", productId, "");
		} else if ("weixin".equals(payChannel)) {
			Beldelin.weixinPurchase(activity, productId, price);
		} else if ("app".equals(payChannel) ||
				((Beldelin.SERVICE_LOCATION.contains("cn") && !"web".equals(payChannel))
					&& Integer.valueOf(Beldelin.PRODUCT_ID) > 2045) ||
				"2043".equals(Beldelin.PRODUCT_ID)) {
			//满足以上条件时走应用内支付
			Beldelin.appPay(activity, productId, price);
		} else if("tiantianzhuan".equals(payChannel)){
			Beldelin.tiantianzhuanPurchase(activity, productId);
		}
		else if("upay".equals(payChannel)){
			Beldelin.upayPurchase(activity, productId);
		}
		else {
			// Reached only when no branch above matched. A null channel can still land in appPay
			// instead, depending on the location and product id.
			Beldelin.showPurchaseDialog(activity, price, extra, purchaseDialogListener);
		}
	}

	@Override
	public void reLogin(Activity activity,
			Beldelin.LoginListener callback) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "relogin");
		// Logout runs and the listener is told before doLogin, so the listener sees the logout
		// before any new login result. A null listener is skipped.
		Beldelin.logout(activity);
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("success");
		}
		doLogin(activity, callback);
	}
}
