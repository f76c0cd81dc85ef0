package com.beldelin.platform.android.gamecenter.changba;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.changba.SSOClient;
import com.changba.SSOClientImpl;
import com.changba.entity.PayConfig;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

public class BeldelinProxyStubImpl4changba implements BeldelinProxyStub {
	Activity mActivity;
	String appVKey, platpKey, consumerKey;
	String userId;
	String payId;
	SSOClient sdkClient;
	BeldelinProxy beldelinProxy;
	private String scope = "msg.sendusernotice,msg.sendsysnotice";
	Beldelin.LoginListener mLoginListener;

	public static boolean isNumeric(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		return TextUtils.isDigitsOnly(str);
	}
	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "login");
		mActivity = activity;
		mLoginListener = callback;
		sdkClient.authorize(new BeldelinProxyStubImpl4changba$1(this));
		
	}

	//退出游戏
	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "exit");
		callback.onNodialog();
	}

	// 初始化
	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "init");
		mActivity = activity;
		consumerKey = beldelinProxy.getMetaData().getString("Beldelin.changba.consumerKey");
		String consumerSecret = beldelinProxy.getMetaData().getString("Beldelin.changba.consumerSecret");
		payId = beldelinProxy.getMetaData().getString("Beldelin.changba.payId");
		appVKey = beldelinProxy.getMetaData().getString("Beldelin.changba.APPV_KEY");
		platpKey = beldelinProxy.getMetaData().getString("Beldelin.changba.PLATP_KEY");
		String redirectUri = beldelinProxy.getMetaData().getString("Beldelin.changba.redirectUri");
		boolean isLandscape = beldelinProxy.getMetaData().getBoolean("Beldelin.changba.isLandscape");
		
		// the SDK takes 0 for landscape and 1 for portrait
		int rotation = isLandscape ? 0 : 1;
		sdkClient = SSOClientImpl.getInstance(activity, consumerKey, consumerSecret, payId + "", scope, redirectUri,
		rotation);
		if (sdkClient != null)
		callback.onComplete(0, "finish");
		else
		callback.onComplete(-1, "init error");
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "onActivityResult: requestCode=" + requestCode + ",resultCode="+ resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "onDestroy");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "onStop");
		sdkClient.destoryAccessToken();
	}
	
	@Override
	public void purchase(final Activity activity, final String itemName, final int price, final int appRate, final String payload,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "purchase:" + itemName + "," + price + "," + appRate + ","+ payload);

		Beldelin.prepareSingleChannelPurchase(activity, payload, purchaseDialogListener);

		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("changba", new BeldelinProxyStubImpl4changba$2(this, activity, purchaseDialogListener,
				itemName, price, appRate));
	}
	
	

	static void purchase1(BeldelinProxyStubImpl4changba stubImpl, Activity activity, String itemName,
			String orderId, Beldelin.PurchaseDialogListener purchaseDialogListener) {
		
		PayConfig payConfig = new PayConfig();
		payConfig.payId = stubImpl.payId + "";
		if(!isNumeric(itemName)){
			BeldelinToastUtil.showMessage(activity, "itemName is not a num");
			purchaseDialogListener.onComplete(-1, "itemName is not a num");
			return;
		}
		payConfig.waresId = Integer.parseInt(itemName);
		payConfig.payVKey = stubImpl.appVKey;
		payConfig.payPKey = stubImpl.platpKey;
		payConfig.cporderid = orderId;
		stubImpl.sdkClient.pay(activity, stubImpl.userId, stubImpl.payId + "", payConfig,
				new BeldelinProxyStubImpl4changba$3(stubImpl, activity, purchaseDialogListener, orderId));
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "reLogin");
		sdkClient.destoryAccessToken();
		// 触发注销回调事件
		if(beldelinProxy.logoutListener!=null){
			beldelinProxy.logoutListener.onLogout("success");
		}
		doLogin(activity, callback);
	}

}
