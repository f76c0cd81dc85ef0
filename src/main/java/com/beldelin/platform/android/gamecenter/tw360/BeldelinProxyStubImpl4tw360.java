package com.beldelin.platform.android.gamecenter.tw360;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import tw.tw360.sdk.GameClient;
import tw.tw360.sdk.common.LoginCallback;
import tw.tw360.sdk.entities.TW360User;

public class BeldelinProxyStubImpl4tw360 implements BeldelinProxyStub {

	BeldelinProxy beldelinProxy;

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "login");
		final BeldelinProxyStubImpl4tw360 stub = this;
		GameClient.login(activity,new LoginCallback(){
			@Override
			public void onLoginCallback(boolean isSuccess, TW360User user){
				if(isSuccess){
					List<String> list=new ArrayList<String>();
					list.add("timestamp\":\""+ user.getAllUserInfo().optInt("timestamp"));
					list.add("username\":\""+ user.getAllUserInfo().optString("username"));
					list.add("token\":\""+ user.getAllUserInfo().optString("token"));
					list.add("appCode\":\""+ stub.beldelinProxy.getMetaData().getString("APP_CODE"));
					list.add("loginValidHash\":\""+ user.getAllUserInfo().optString("loginValidHash"));
					final String loginResult=BeldelinUtil.listToJson(list);
					Beldelin.thirdPartyLogin(activity, loginResult,"tw360",
							Beldelin.DEBUG_MODE,new BeldelinProxyStubImpl4tw360$1$1(loginListener));
					
				}else{
					loginListener.onComplete(-101, "登錄失敗", null);
				}
			}
		});
	}

	@Override
	public void exit(final Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "exit");
		callback.onNodialog();
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		beldelinProxy=BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "init");
		GameClient.init(activity);

		callback.onComplete(0, "finish");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "onActivityResult: requestCode=" + requestCode
				+ ",resultCode=" + resultCode + ",data=" + intent);
	}

	@Override
	public void onCreate(Application context) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "onDestroy");
		GameClient.logout();
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "onPause");		
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "onStop");
	}

	@Override
	public void purchase(final Activity activity, final String goodsName, final int money,
			final int gameRate, String co, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360",
				"purchase:" + goodsName + "," + money + "," + gameRate + "," + co);
		Beldelin.prepareSingleChannelPurchase(activity, co, purchaseDialogListener);

        Beldelin.getOrder("tw360", new BeldelinProxyStubImpl4tw360$2(this, activity, purchaseDialogListener, money, goodsName, co, gameRate));
	}

	@Override
	public void reLogin(Activity activity,Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "logout");
		if (beldelinProxy.logoutListener!=null){
			beldelinProxy.logoutListener.onLogout("onForceReLogin");
		}
		GameClient.logout();
		this.doLogin(activity,listener);
	}

}
