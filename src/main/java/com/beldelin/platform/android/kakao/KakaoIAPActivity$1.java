package com.beldelin.platform.android.kakao;

import android.content.Context;

import com.kakao.api.KakaoResponseHandler;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONObject;

final class KakaoIAPActivity$1 extends KakaoResponseHandler {
	private KakaoIAPActivity hostActivity;

	KakaoIAPActivity$1 (KakaoIAPActivity activity, Context context) {
		super(context);
		this.hostActivity = activity;
	}
    @Override
    public final void onStart() {
        super.onStart();
    }
	@Override
	public final void onComplete(int retCode, int retSubcode, JSONObject msg) {
		BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity", "kakao.login onComplete:" + retCode + "|" + retSubcode + "|" + msg);

		if (this.hostActivity.activity != null) {
			this.hostActivity.requestLocalUser();
		}
	}

	@Override
	public final void onError(int retCode, int retSubcode, JSONObject msg) {
		BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity", "kakao.login onError:" + retCode + "|" + retSubcode + "|" + msg);
		this.hostActivity.finish();
		Beldelin.purchaseClose(msg.optString("message"));
	}
}
