package com.beldelin.platform.android.gamecenter.downjoy;

import android.app.Activity;

import com.downjoy.CallbackListener;
import com.downjoy.LoginInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

final class BeldelinProxyStubImpl4downjoy$4 implements CallbackListener<LoginInfo> {
	BeldelinProxyStubImpl4downjoy stub;
	private final Activity activity;
	private final Beldelin.LoginListener loginListener;

	BeldelinProxyStubImpl4downjoy$4(BeldelinProxyStubImpl4downjoy paramBeldelinProxyStubImpl4downjoy, Activity paramActivity, Beldelin.LoginListener paramLoginListener){
		this.stub = paramBeldelinProxyStubImpl4downjoy;
		this.activity = paramActivity;
		this.loginListener = paramLoginListener;
	}

	public final void callback(int arg0, Object obj) {
		LoginInfo errorinfo = (LoginInfo) obj;
		if ((arg0 == 2000) && (errorinfo != null)) {
			String uid = errorinfo.getUmid();
			String sessionId = errorinfo.getToken();

			List<String> paramArray = new ArrayList<String>();
			paramArray.add("appid\":\"" + this.stub.beldelinProxy.getMetaData().get("Beldelin.downjoy.appId"));
			paramArray.add("token\":\"" + sessionId);
			paramArray.add("uid\":\"" + uid);
			String loginResult = BeldelinUtil.listToJson(paramArray);
			BeldelinToastUtil.showProgressDialog(this.activity, "", "\u52a0\u8f7d\u4e2d\u2026\u2026");
			Beldelin.thirdPartyLogin(this.activity, loginResult, "downjoy", Beldelin.DEBUG_MODE,
					new BeldelinProxyStubImpl4downjoy$4$1(this, this.loginListener));

		} else if ((arg0 == 2001) && (errorinfo != null)) {
			BeldelinToastUtil.showMessage(this.activity, errorinfo.getMsg());
			if (this.loginListener != null) {
				this.loginListener.onComplete(-101, errorinfo.getMsg(), null);
			}
		} else if ((arg0 == 2002) && (this.loginListener != null)) {
			this.loginListener.onComplete(-103, "\u53d6\u6d88\u767b\u5f55", null);
		}
	}
}
