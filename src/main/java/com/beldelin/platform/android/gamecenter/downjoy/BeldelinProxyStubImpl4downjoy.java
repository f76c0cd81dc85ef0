package com.beldelin.platform.android.gamecenter.downjoy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.downjoy.Downjoy;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

public class BeldelinProxyStubImpl4downjoy implements BeldelinProxyStub{
	long lastLogoutTime = 0L;
	String userId;
	boolean reLoginPending;
	Activity mActivity;
	Downjoy downjoySdk;
	Beldelin.LoginListener mLoginListener;
	BeldelinProxy beldelinProxy;
	
	public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "login");
		if(downjoySdk != null){
			mActivity = activity;
			mLoginListener = loginListener;
			// a new login is only opened 3 seconds after the last logout
			if(lastLogoutTime + 3000L > System.currentTimeMillis()){
				BeldelinToastUtil.showProgressDialog(mActivity,"", "\u8bf7\u7a0d\u540e...");
				BeldelinToastUtil.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						BeldelinToastUtil.hideProgressDialog();
						BeldelinProxyStubImpl4downjoy.this.doLogin(mActivity, mLoginListener);
					}
				}, lastLogoutTime + 3000L - System.currentTimeMillis() );
			}else{
				BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "openLoginDialog:" + activity);
				downjoySdk.openLoginDialog(activity, new BeldelinProxyStubImpl4downjoy$4(this, activity, loginListener));
			}
		}
	}

	public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "exit");
		downjoySdk.openExitDialog(activity, new BeldelinProxyStubImpl4downjoy$7(exitCallback));
	}

	public void init(Activity activity, Beldelin.initCallback initCallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "init");
		mActivity = activity;
		final String dangleMerchantId = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.downjoy.merchantId"));
		final String dangleAppId = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.downjoy.appId"));
		final String dangleAppKey = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.downjoy.appKey"));
		final String dangleSelector = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.downjoy.serverSeqNum"));
		downjoySdk = Downjoy.getInstance(activity, dangleMerchantId,
				dangleAppId, dangleSelector, dangleAppKey, new BeldelinProxyStubImpl4downjoy$1(initCallback));
		boolean is_not_dangle_icon = beldelinProxy.getMetaData().getBoolean("notShowDownjoyIcon");
		downjoySdk.showDownjoyIconAfterLogined(!is_not_dangle_icon);
		downjoySdk.setInitLocation(4);
		downjoySdk.setLogoutListener(new BeldelinProxyStubImpl4downjoy$2(this));
	}
	
	public void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "onActivityResult: requestCode=" + requestCode
				+ ",resultCode=" + resultCode + ",data=" + data);
	}

	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "onCreate");
	}

	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "onDestroy");
		if(downjoySdk != null){
			downjoySdk.destroy();
			downjoySdk = null;
		}
	}

	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "onPause");
		if(downjoySdk != null)downjoySdk.pause();
	}

	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "onRestart");
	}

	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "onResume");
		if(downjoySdk != null)downjoySdk.resume(activity);
	}

	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "onStop");
	}

	public void purchase(final Activity activity,final String productName,final int amount,final int rate,final String mExtra,final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "purchase:"+productName+","+amount+","+rate+","+mExtra);
		Beldelin.prepareSingleChannelPurchase(activity,mExtra,purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity,"", "\u52a0\u8f7d\u4e2d\u2026\u2026");
		Beldelin.getOrder("downjoy", new BeldelinProxyStubImpl4downjoy$5(this, activity, purchaseDialogListener, amount, productName));
	}

	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "reLogin");
		mActivity = activity;
		mLoginListener = loginListener;
		if(downjoySdk != null){
			reLoginPending = true;
			downjoySdk.logout(activity);
		}
	}

}
