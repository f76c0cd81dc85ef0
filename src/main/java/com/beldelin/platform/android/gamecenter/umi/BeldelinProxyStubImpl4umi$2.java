package com.beldelin.platform.android.gamecenter.umi;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import net.ouwan.umipay.android.api.AccountCallbackListener;
import net.ouwan.umipay.android.api.GameUserInfo;
import net.ouwan.umipay.android.api.UmipayFloatMenu;

 final class BeldelinProxyStubImpl4umi$2 implements AccountCallbackListener {
	BeldelinProxyStubImpl4umi proxy;

	BeldelinProxyStubImpl4umi$2(BeldelinProxyStubImpl4umi proxy) {
		this.proxy = proxy;
	}

	@Override
	public void onLogin(final int code,final GameUserInfo gameUserInfo) {
		if(code==0&&gameUserInfo!=null){
			UmipayFloatMenu.getInstance().show(this.proxy.mActivity);
			List<String> paramStr = new ArrayList<String>();
			paramStr.add("appid\":\""+proxy.beldelinProxy.getMetaData().getString("Beldelin.umi.appId"));
			paramStr.add("uid\":\""+gameUserInfo.getOpenId());
			paramStr.add("timestamp\":\""+gameUserInfo.getTimestamp_s());
			BeldelinUtil.logd("KunlunProxyStubImpl4umi", "login sign received");
			paramStr.add("token\":\""+gameUserInfo.getSign());
			String userStr = BeldelinUtil.listToJson(paramStr);
	         // 加载中... 验证账号融合登录接口
			BeldelinToastUtil.showProgressDialog(proxy.mActivity, "", "加载中……");
			Beldelin.thirdPartyLogin(this.proxy.mActivity, userStr, "umi", Beldelin.DEBUG_MODE,
					new BeldelinProxyStubImpl4umi$2$1(this));
			
		}else{
			if(proxy.mLoginListener!=null){
				proxy.mLoginListener.onComplete(-100, "取消登陆", null);
			}
		}
	}

	@Override
	public void onLogout(int code, Object desc) {
		if(code==0){
			if(proxy.beldelinProxy.logoutListener!=null){
				proxy.beldelinProxy.logoutListener.onLogout("success");
			}
		}

	}
}
