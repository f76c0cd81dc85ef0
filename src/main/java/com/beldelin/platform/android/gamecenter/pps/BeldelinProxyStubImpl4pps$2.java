package com.beldelin.platform.android.gamecenter.pps;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.pps.sdk.platform.PPSPlatformListener;
import com.pps.sdk.platform.PPSUser;

import java.util.ArrayList;
import java.util.List;

final class BeldelinProxyStubImpl4pps$2 extends PPSPlatformListener {
	BeldelinProxyStubImpl4pps proxyStub;
	private final Beldelin.LoginListener loginListener;
	private final Activity activity;
	
	BeldelinProxyStubImpl4pps$2(BeldelinProxyStubImpl4pps proxyStub, Beldelin.LoginListener loginListener, Activity activity){
		this.proxyStub = proxyStub;
		this.loginListener = loginListener;
		this.activity = activity;
	}
	
	@Override
	public final void leavePlatform() {
		super.leavePlatform();
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "离开PPS游戏联运平台");
		loginListener.onComplete(-100, "取消登录", null);
	}

	@Override
	public final void loginResult(int errorCode, PPSUser user) {
		super.loginResult(errorCode, user);
		if(errorCode == 1) {
			List<String> list = new ArrayList<String>();
			list.add("appid\":\"" + proxyStub.beldelinProxy.getMetaData().get("Beldelin.pps.appid"));
			list.add("uid\":\"" + user.uid);
			list.add("time\":\"" + user.timestamp);
			list.add("sign\":\"" + user.sign);
			String loginJson = BeldelinUtil.listToJson(list);
			BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
			Beldelin.thirdPartyLogin(activity, loginJson,
					"pps", Beldelin.DEBUG_MODE, new BeldelinProxyStubImpl4pps$2$1(this, activity, loginListener));
		}
		if(errorCode == 0) {
			loginListener.onComplete(-101, "登录失败", null);
		}
	}
}
