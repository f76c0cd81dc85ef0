package com.beldelin.platform.android.gamecenter.zeyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.zeyu.sdk.ZeyuSDK;
import com.zeyu.sdk.ZeyuSDKLoginListener;
import com.zeyu.sdk.object.ZeyuUserInfo;
import com.zeyu.sdk.ui.view.ToolBar;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4zeyu implements BeldelinProxyStub{
  Integer roleId;
  Integer serverId;
  ToolBar toolBar;
  BeldelinProxy beldelinProxy;
  
  Activity mActivity;
  
  Beldelin.LoginListener mLoginListener;

  // Shows the floating tool bar on the UI thread once a login has completed
  static void showToolBar(BeldelinProxyStubImpl4zeyu stub, Activity activity) {
	if (activity != null) {
		activity.runOnUiThread(new BeldelinProxyStubImpl4zeyu$4(stub, activity));
	}
  }

  static void startFixedPurchase(BeldelinProxyStubImpl4zeyu stub, Activity activity, String orderId, int price, int appRate,
		String itemName, Beldelin.PurchaseDialogListener purchaseDialogListener) {
	ZeyuSDK.getInstance(activity).fixedPurchase(stub.serverId, String.valueOf(orderId) + "___" + Beldelin.PRODUCT_ID, stub.roleId, price, appRate, 0, itemName, new BeldelinProxyStubImpl4zeyu$6(purchaseDialogListener));
  }

  // Logs in to the Beldelin platform with the Zeyu account's id and session
  static void loginWithUserInfo(BeldelinProxyStubImpl4zeyu stub, ZeyuUserInfo userinfo) {
	List<String> list  = new ArrayList<String>();
	list.add("uid\":\"" + userinfo.getId());
	list.add("token\":\"" +userinfo.getSessionId());
	String json = BeldelinUtil.listToJson(list);
	BeldelinToastUtil.showProgressDialog(stub.mActivity, "", "加载中……");
	Beldelin.thirdPartyLogin(stub.mActivity, json, "zeyu", Beldelin.DEBUG_MODE, new BeldelinProxyStubImpl4zeyu$3(stub));
  }
  
  @Override
  public void doLogin(Activity activity, Beldelin.LoginListener loginListener) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","login");
		mActivity = activity;
		mLoginListener = loginListener;
		final BeldelinProxyStubImpl4zeyu stub = this;
		ZeyuSDK.getInstance(activity).login(new ZeyuSDKLoginListener() {
			@Override
			public void onLoginSuccess(ZeyuUserInfo userinfo) {
				BeldelinProxyStubImpl4zeyu.loginWithUserInfo(stub, userinfo);
			}

			@Override
			public void onLoginFail(int errorCodes, String errorMsg) {
				BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onLoginFail");
				loginListener.onComplete(-101, errorMsg, null);
			}

			@Override
			public void onLoginCanceled() {
				BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onLoginCanceled");
				loginListener.onComplete(-102, "登录取消", null);
			}
		});
	}

  @Override
	public void exit(final Activity activity,final Beldelin.ExitCallback exitCallback) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","exit");
		new AlertDialog.Builder(activity).
		setTitle("您确定要退出游戏吗？").
		setNegativeButton(Beldelin.NOTICE_LANAGE_3, null).
		setPositiveButton(Beldelin.NOTICE_LANAGE_2, new BeldelinProxyStubImpl4zeyu$7(activity, exitCallback)).create().show();
	}

  @Override
	public void init(Activity activity,final Beldelin.initCallback initCallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","init");
		ZeyuSDK.getInstance(activity).init(new BeldelinProxyStubImpl4zeyu$1(initCallback));
	}

  @Override
	public void onActivityResult(Activity activity, int requestCode,int resultCode, Intent data)
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}
  
  @Override
	public void onCreate(Application application){
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onCreate");
	}

  @Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onDestroy");
		if(toolBar != null){
			toolBar.recycle();
			toolBar = null;
		}
	}

  @Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onPause");
	}

  @Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onRestart");
	}

  @Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onResume");
	}

  @Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","onStop");
	}

  @Override
	public void purchase(final Activity activity, final String itemName, final int price, final int appRate,final String product_name,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","purchase:" + itemName + "," +price +"," + appRate + "," + product_name);
		Beldelin.prepareSingleChannelPurchase(activity, product_name, purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("zeyu",new BeldelinProxyStubImpl4zeyu$5(this, activity, purchaseDialogListener, price, appRate, itemName));		
	}

	
  @Override
	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4zeyu","logout");
		if(beldelinProxy.logoutListener != null){	
			beldelinProxy.logoutListener.onLogout("onForceReLogin");
		}
		
		doLogin(activity, loginListener);
	}

  public void setBeldelinServerId(String serverId) {
	  ZeyuSDK.getInstance(mActivity).reportServerLogin(Integer.parseInt(serverId));
  }

  public void submitRoleInfo(Activity activity, Bundle bundle) {
	  if(bundle.containsKey("roleId")){
		  roleId = Integer.valueOf(bundle.get("roleId").toString());
	  }
	  if(bundle.containsKey("serverId")){
		  serverId  = Integer.valueOf(bundle.get("serverId").toString());
	  }
  }
}
