package com.beldelin.platform.android.gamecenter.toutiao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.ss.android.game.sdk.SsGameApi;
import com.ss.android.login.sdk.LogoutCallback;
import com.ss.android.login.sdk.StatusCallback;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4toutiao implements BeldelinProxyStub {

	private boolean loginInProgress=false;
	private Beldelin.LoginListener mLoginListener;
	private String clientId;
	BeldelinProxy beldelinProxy;

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "login");
		loginInProgress=true;
		mLoginListener = loginListener;
		SsGameApi.tryLogin(activity, 2,
				new StatusCallback() {
					@Override
					public void onSuccess(String access_token, long user_id) {
						loginInProgress=false;
						List<String> list=new ArrayList<String>();
						list.add("uid\":\""+user_id);
						list.add("access_token\":\""+access_token);
						list.add("client_key\":\""+clientId);
						final String loginResult=BeldelinUtil.listToJson(list);					
						BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
						Beldelin.thirdPartyLogin(activity, loginResult, "toutiao", Beldelin.DEBUG_MODE,
								new BeldelinProxyStubImpl4toutiao$1$1(loginListener));
					}

					@Override
					public void onException(Exception e) {
						loginInProgress=false;
						loginListener.onComplete(-104, "登录错误："+e.getMessage(), null);
					}
				});
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "exit");
		callback.onNodialog();
	}

	@Override
	public void init(Activity activity,Beldelin.initCallback callback) {
		beldelinProxy=BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "init");
		clientId = beldelinProxy.getMetaData().getString("Beldelin.toutiao.clientId");
		String clientKey = beldelinProxy.getMetaData().getString("Beldelin.toutiao.clientSecret");
		String payKey=beldelinProxy.getMetaData().getString("Beldelin.toutiao.payKey");
		SsGameApi.init(activity, clientId, clientKey, payKey);
		callback.onComplete(0, "success");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "onActivityResult: requestCode=" + requestCode
				+ ",resultCode=" + resultCode + ",data=" + intent);
		SsGameApi.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onCreate(Application context) { BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) { BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "onDestroy"); }

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "onPause");
		SsGameApi.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) { BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "onRestart"); }

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "onResume");
		SsGameApi.onResume(activity);
		if (loginInProgress && mLoginListener!=null){
			loginInProgress=false;
			mLoginListener.onComplete(-1, "取消登录",null);
		}
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "onStop");
	}
	
	@Override
	public void purchase(final Activity activity, final String goodsName, final int money,
						 final int gameRate, String co, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao","purchase:" + goodsName + "," + money + "," + gameRate + "," + co);
		Beldelin.prepareSingleChannelPurchase(activity, co, purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("toutiao", new BeldelinProxyStubImpl4toutiao$3(this, activity, purchaseDialogListener, money, goodsName));
	}

	@Override
	public void reLogin(final Activity activity,final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "logout");
		if (beldelinProxy.logoutListener!=null){
			beldelinProxy.logoutListener.onLogout("success");
		}
		//为了确保游戏账号系统切换 强制注销掉已登录账号信息
		if (SsGameApi.isLogin()){
			final BeldelinProxyStubImpl4toutiao stub=this;
			SsGameApi.tryLogout(new LogoutCallback() {
				@Override
				public void onSuccess(boolean b) {
					//注销成功后开始登录
					stub.doLogin(activity,loginListener);
				}
			},false);
		}else {
			this.doLogin(activity,loginListener);
		}
	}

}
