package com.beldelin.platform.android.gamecenter.umi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import net.ouwan.umipay.android.api.GameParamInfo;
import net.ouwan.umipay.android.api.UmipayFloatMenu;
import net.ouwan.umipay.android.api.UmipaySDKManager;
import net.ouwan.umipay.android.api.UmipaymentInfo;

public class BeldelinProxyStubImpl4umi implements BeldelinProxyStub {
	BeldelinProxy beldelinProxy;
	Activity mActivity;
	Beldelin.LoginListener mLoginListener;
	String orderId;
	String roleId;
	String roleName;
	String serverId;
	String roleGrade;
	Beldelin.PurchaseDialogListener purchaseDialogListener;

	// Opens the umi payment view for an order that has already been created
	static void showPayView(BeldelinProxyStubImpl4umi stub, Activity activity,
			String itemName, int payMoney, String orderId,
			Beldelin.PurchaseDialogListener listener) {
		UmipaymentInfo umipaymentInfo = new UmipaymentInfo();
		umipaymentInfo.setServiceType(1);
		umipaymentInfo.setPayMoney(payMoney);
		umipaymentInfo.setDesc(itemName);
		umipaymentInfo.setTradeno(orderId);
		umipaymentInfo.setRoleGrade(stub.roleGrade);
		umipaymentInfo.setRoleId(stub.roleId);
		umipaymentInfo.setRoleName(stub.roleName);
		umipaymentInfo.setServerId(stub.serverId);
		umipaymentInfo.setCustomInfo(orderId + "___" + Beldelin.PRODUCT_ID);
		stub.purchaseDialogListener = listener;
		UmipaySDKManager.showPayView(activity, umipaymentInfo,
				new BeldelinProxyStubImpl4umi$4(stub, orderId, activity));
	}

	@Override
	public void doLogin(Activity activity,
			Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "login");
		mActivity = activity;
		mLoginListener = loginListener;
		UmipaySDKManager.showLoginView(activity);
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "exit");
		UmipaySDKManager.exitSDK(activity, new BeldelinProxyStubImpl4umi$5(callback));
	}

	@Override
	public void init(final Activity activity,
			final Beldelin.initCallback initCallback) {
		BeldelinProxy proxy = BeldelinProxy.getInstance();
		beldelinProxy = proxy;
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "init");
		mActivity = activity;
		GameParamInfo gpi = new GameParamInfo();
		gpi.setAppId(proxy.getMetaData().getString("Beldelin.umi.appId"));
		gpi.setAppSecret(proxy.getMetaData().getString("Beldelin.umi.appSecret"));
		gpi.setTestMode(proxy.getMetaData().getBoolean("Beldelin.umi.isTestMode"));
		UmipaySDKManager.initSDK(activity, gpi,
				new BeldelinProxyStubImpl4umi$1(activity, initCallback),
				new BeldelinProxyStubImpl4umi$2(this));
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi",
				"onActivityResult: requestCode=" + requestCode
						+ ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "onDestroy");
		UmipayFloatMenu.getInstance().cancel(activity);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "onRestart");

	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "onResume");

	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "onStop");
	}

	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, int quantity, String extra,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) {

		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "purchase:" + itemName + ","
				+ price + "," + quantity + "," + extra);
		Beldelin.prepareSingleChannelPurchase(activity, extra,
				purchaseDialogListener);

		// 配置游戏参数包
		List<String> paramStr = new ArrayList<String>();
		paramStr.add("storeId\":\""+this.beldelinProxy.getMetaData().get("Beldelin.umi.storeId"));
		double amount = Double.valueOf(price);
		paramStr.add("orderAmount\":\"" + (amount / 100));
		paramStr.add("orderTitle\":\"" + itemName);
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(paramStr);
		// 加载中... 获取游戏定单
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("umi", new BeldelinProxyStubImpl4umi$3(this, activity,
				purchaseDialogListener, itemName, price));
	}

	@Override
	public void reLogin(Activity activity,
			final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4umi", "relogin");
		mActivity = activity;
		mLoginListener = loginListener;
		UmipaySDKManager.logoutAccount(activity, "logoutAccount");
		if(this.beldelinProxy.logoutListener!=null){
			this.beldelinProxy.logoutListener.onLogout("success");
		}
	}

	// 角色信息提交
	public void submitRoleInfo(Activity activity, Bundle extras) {
		if (extras.containsKey("roleGrade")) {
			roleGrade = extras.get("roleGrade").toString();
		}
		if (extras.containsKey("roleId")) {
			roleId = extras.get("roleId").toString();
		}
		if (extras.containsKey("roleName")) {
			roleName = extras.get("roleName").toString();
		}
		if (extras.containsKey("serverId")) {
			serverId = extras.get("serverId").toString();
		}
	}
}
