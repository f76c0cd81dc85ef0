/*
 * Receives WeChat SDK callbacks. On creation or on a new intent it passes the intent to the shared
 * WeixinProxy API, which calls back onReq or onResp, and then closes at once. onResp forwards each
 * response to the proxy's handler as a Message whose what is the response type, arg1 the error
 * code and obj the response itself.
 */
package com.beldelin.platform.android.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.beldelin.platform.android.BeldelinUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调 Activity
 * 
 */
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

	private String TAG = "com.beldelin.platform.android.weixin.BaseWXEntryActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BeldelinUtil.logd(TAG, "onCreate");
		// The API is created in WeixinActivityControl.onCreate; while it is still null the intent
		// is ignored, but the activity still finishes.
		if(WeixinProxy.instance.api != null){
			WeixinProxy.instance.api.handleIntent(getIntent(), this);
		}
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BeldelinUtil.logd(TAG, "onNewIntent");
		// setIntent is needed so that getIntent returns this new intent rather than the one that
		// first started the activity.
		setIntent(intent);
		if(WeixinProxy.instance.api != null){
			WeixinProxy.instance.api.handleIntent(getIntent(), this);
		}
		finish();
	}

	/**
	 * _____微信请求回调_____
	 */
	@Override
	public void onReq(BaseReq req) {
		BeldelinUtil.logd(TAG, "onReq, BaseReq = " + req.toString());
	}

	/**
	 * _____请求回调_____
	 */
	@Override
	public void onResp(BaseResp resp) {
		BeldelinUtil.logd(TAG, "onResp, errCode = " + resp.errCode + ":type:" + resp.getType());
		if(WeixinProxy.instance.handler != null){
			Message msg = new Message();
			msg.what = resp.getType();
			msg.arg1 = resp.errCode;
			msg.obj = resp;
			WeixinProxy.instance.handler.sendMessage(msg);
		}
	}
}
