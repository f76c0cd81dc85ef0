package com.beldelin.platform.android.kakao;

import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class  KakaoIAPActivity$3 implements Beldelin.GetOrderListener {

	private final Context context;

	private KakaoIAPActivity hostActivity;

	KakaoIAPActivity$3(KakaoIAPActivity activity, Context ctx) {
		this.hostActivity = activity;
		this.context = ctx;
	}

	@Override
	public final void onComplete(int resultCode, String message, BeldelinDataEntity response) {
		if (this.hostActivity.activity != null) {
			BeldelinToastUtil.hideProgressDialog();
			if (resultCode == 0) {
				String signString = response.getData();
				try {
					JSONObject jsonObject = BeldelinUtil.parseJson(signString);
					this.hostActivity.orderId = jsonObject.getString("order_id");
					this.hostActivity.token = jsonObject.getString("token");

					if (this.hostActivity.activity != null) {
						this.hostActivity.activity.runOnUiThread(new KakaoIAPActivity$4(this.hostActivity));
					}
				} catch (JSONException e) {
					BeldelinToastUtil.showMessage(this.context, "\uC2E4\uD328 \uC8FC\uBB38\uC744 \uC0DD\uC131, \uB098\uC911\uC5D0 \uB2E4\uC2DC \uC2DC\uB3C4\uD574\uC8FC\uC138\uC694");
					this.hostActivity.finish();
					Beldelin.purchaseClose("kakao purchase error");
				}
			} else {
				BeldelinToastUtil.showMessage(this.context, "\uC2E4\uD328 \uC8FC\uBB38\uC744 \uC0DD\uC131:" + message + "\uFF0C\uB098\uC911\uC5D0 \uB2E4\uC2DC \uC2DC\uB3C4\uD574\uC8FC\uC138\uC694");
				this.hostActivity.finish();
				Beldelin.purchaseClose("kakao purchase creat order error");
			}
		}
	}
}
