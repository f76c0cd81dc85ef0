/*
 * Prepares the activity that talks to WeChat. It records the activity on the proxy, creates the
 * API for the proxy's app id, and then sends either an authorization request (type 1) or the
 * prepared pay request (type 2).
 */
package com.beldelin.platform.android.weixin;

import android.os.Bundle;

import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

final class WeixinActivityControl extends BeldelinActivityControl {

	WeixinProxy proxy;

	WeixinActivityControl(WeixinProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		proxy.mActivity = this.activity;
		proxy.api = WXAPIFactory.createWXAPI(activity, proxy.appid);
		if (proxy.type == 1) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// The state is the MD5 of a fixed prefix plus the last click time, so it changes with
			// each click.
			req.state = BeldelinUtil.md5("weixin_sdk_" + proxy.lastClickTime);
			proxy.api.sendReq(req);
		}
		if (proxy.type == 2) {
			if (proxy.payRequest != null) {
				proxy.api.sendReq(proxy.payRequest);
			}
		}
	}

	@Override
	public void onRestart() {
		BeldelinUtil.logd(WeixinProxy.TAG, "onRestart");
		// When the activity is restarted, a FocusCheckRunnable is scheduled to run six seconds
		// later.
		proxy.handler.postDelayed(new FocusCheckRunnable(this), 6000l);
	}
}
