package com.beldelin.platform.android.gamecenter.umi;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;

import net.ouwan.umipay.android.api.InitCallbackListener;
import net.ouwan.umipay.android.api.UmipayFloatMenu;

final class BeldelinProxyStubImpl4umi$1 implements InitCallbackListener {

	private final Activity activity;
	private final Beldelin.initCallback initCallback;

	BeldelinProxyStubImpl4umi$1(Activity activity, Beldelin.initCallback initCallback) {
		this.activity = activity;
		this.initCallback = initCallback;
	}

	@Override
	public void onSdkInitFinished(int resultCode, String msg) {
		if(resultCode==0){
			UmipayFloatMenu.getInstance().create(activity);
			initCallback.onComplete(0, "finish");
		}else{
			BeldelinToastUtil.showMessage(activity, "初始化失败:"+msg);
			activity.finish();
		}
		
	}}
