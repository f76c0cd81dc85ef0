package com.beldelin.platform.android.gamecenter.pps;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.pps.sdk.platform.PPSPlatform;

public class BeldelinProxyStubImpl4pps implements BeldelinProxyStub{
	BeldelinProxy beldelinProxy;
	private PPSPlatform ppsPlatform;
	
	static void access$1700(BeldelinProxyStubImpl4pps proxyStub, Activity activity, int price, String orderId,
			Beldelin.PurchaseDialogListener purchaseDialogListener) {
		String roleId = proxyStub.beldelinProxy.roleInfo.getString("roleId");
		String serverId = proxyStub.beldelinProxy.roleInfo.getString("serverId");
		if(roleId == null || "".equals(roleId)) {
			roleId = Beldelin.BELDELIN_USER_ENTITY != null ? Beldelin.BELDELIN_USER_ENTITY.getUserId() : "";
		}
		if(serverId == null || "".equals(serverId)) {
			serverId = "ppsmobile_s1";
		}
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "ppsPayment:" + PPSPlatform.getInstance().ppsPayment(activity, price,
				roleId, serverId, orderId,
				new BeldelinProxyStubImpl4pps$5(proxyStub, purchaseDialogListener, orderId)));
	}
	
	@Override
	public void doLogin(final Activity activity,
			final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "login");
		PPSPlatform pt = PPSPlatform.getInstance();
		pt.ppsLogin(activity, new BeldelinProxyStubImpl4pps$2(this, loginListener, activity));
	}
	
	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "exit");
		PPSPlatform pt = PPSPlatform.getInstance();
		pt.ppsLogout(activity, new BeldelinProxyStubImpl4ppsClosure6(exitCallback));
	}
	
	@Override
	public void init(Activity activity, final Beldelin.initCallback initCallback) {
		this.beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "init");
		String ppsAppId = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.pps.appid"));
		ppsPlatform = PPSPlatform.getInstance();
		ppsPlatform.initPlatform(activity, ppsAppId, new BeldelinProxyStubImpl4ppsClosure(initCallback));
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "onActivityResult: requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
	}
	
	@Override
	public void onCreate(Application app) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "onCreate");
	}
	
	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "onDestroy");
	}
	
	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "onPause");
	}
	
	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "onRestart");
	}
	
	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "onResume");
	}
	
	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "onStop");
	}
	
	@Override
	public void purchase(final Activity activity, String purchaseId, final int price,
			int count, String cpOrderId, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "purchase:"
				+ purchaseId + "," + price
				+ "," + count + "," + cpOrderId);
		Beldelin.prepareSingleChannelPurchase(activity, cpOrderId, purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("pps", new BeldelinProxyStubImpl4pps$4(this, activity, purchaseDialogListener, price));
	}
	
	@Override
	public void reLogin(final Activity activity,
			final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "logout");
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("onForceReLogin");
		}
		PPSPlatform pt = PPSPlatform.getInstance();
		pt.ppsChangeAccount(activity, new BeldelinProxyStubImpl4pps$3(this, loginListener, activity));
	}
}
