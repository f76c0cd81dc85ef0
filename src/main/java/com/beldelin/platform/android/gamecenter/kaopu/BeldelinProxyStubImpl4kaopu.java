package com.beldelin.platform.android.gamecenter.kaopu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.kaopu.supersdk.api.KPSuperSDK;
import com.kaopu.supersdk.callback.KPLoginCallBack;
import com.kaopu.supersdk.model.UserInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4kaopu implements BeldelinProxyStub {

	BeldelinProxy beldelinProxy;
	Beldelin.LoginListener mLoginListener;

	public void init(final Activity activity, Beldelin.initCallback initCallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "init");

		KPSuperSDK.startGuide(activity);
		// 初始化SDK
		KPSuperSDK.auth(activity, null, new BeldelinProxyStubImpl4kaopu$1(this, initCallback, activity));

	}

	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "onCreate");
	}

	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "onStop");
		KPSuperSDK.closeFloatView(activity);
	}

	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "onRestart");
	}

	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "onPause");
	}

	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "onDestroy");
		KPSuperSDK.release();// 释放资源
	}

	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "onResume");
		KPSuperSDK.showFloatView(activity);
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu",
				"onActivityResult: requestCode=" + requestCode
						+ ",resultCode=" + resultCode + ",data=" + data);
	}

	public void doLogin(final Activity activity,
			final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "login");
		
		mLoginListener = loginListener;
		final  BeldelinProxyStubImpl4kaopu stub = this;
		KPSuperSDK.login(activity, new KPLoginCallBack() {

			@Override
			public void onLoginSuccess(final UserInfo userInfo) {
				List<String> data = new ArrayList<String>();
				data.add("appid\":\"" + stub.beldelinProxy.getMetaData().getInt("KAOPU_APPID"));
				data.add("version\":\"" + stub.beldelinProxy.getMetaData().getFloat("KAOPU_APPVERSION"));
				data.add("imei\":\"" + userInfo.getImei());
				data.add("channelkey\":\"" + userInfo.getChannelKey());
				data.add("devicetype\":\"" + userInfo.getDevicetype());
				data.add("token\":\"" + userInfo.getToken());
				data.add("openid\":\"" + userInfo.getOpenid());
				
				// the token is left out of the log
				BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "login success, openid=" + userInfo.getOpenid());
				
				String jsonStr = BeldelinUtil.listToJson(data);

				BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");

				Beldelin.thirdPartyLogin(activity, jsonStr, "kaopu",
					Beldelin.DEBUG_MODE, new BeldelinProxyStubImpl4kaopu$2$1(loginListener));
			}

			@Override
			public void onLoginFailed() {
				loginListener.onComplete(-2, "登陆失败", null);
			}

			@Override
			public void onLoginCanceled() {
				// 取消登录
				loginListener.onComplete(-1, "取消登录", null);
			}
		});
	}

	public void reLogin(final Activity activity,
			Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "logout");

		// 触发切换账号方法
		KPSuperSDK.logoutAccount();
		if (beldelinProxy.logoutListener != null)
			beldelinProxy.logoutListener.onLogout("success");
		doLogin(activity, loginListener);

	}

	public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "exit");
		
		exitCallback.onNodialog();

	}

	public void purchase(final Activity activity, final String itemName, final int price,
			final int appRate, final String orderInfo, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "purchase:"+itemName+","+price+","+appRate+","+orderInfo);
		
		if(!KPSuperSDK.isLogin()){
			BeldelinToastUtil.showMessage(activity, "请先登录");
			return;
		}
		
		Beldelin.prepareSingleChannelPurchase(activity, orderInfo,
				purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		
		Beldelin.getOrder("kaopu", new BeldelinProxyStubImpl4kaopu$3(this, activity,
				purchaseDialogListener, price, itemName, appRate));
	}
}
