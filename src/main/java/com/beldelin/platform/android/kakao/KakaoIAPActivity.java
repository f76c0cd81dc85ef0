package com.beldelin.platform.android.kakao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinOrderListUtil;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

public class KakaoIAPActivity extends Activity {
	Activity activity;

	private KakaoResponseHandler responseHandler = null;

	String orderId;
	String userId;
	String token;
	String itemCode;

	Kakao kakaoApi = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.activity = this;

		if (getRequestedOrientation() < 0) {
			this.setRequestedOrientation(this.getIntent()
					.getBooleanExtra("isLandscape", false) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		this.itemCode = getIntent().getStringExtra("itemCode");

		this.kakaoApi = KakaoManager.getKakao(this.activity);

		this.responseHandler = new KakaoIAPActivity$1(this, getApplicationContext());

		if (this.kakaoApi == null) {
			BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity", "getKakao return null");
			finish();
			Beldelin.purchaseClose("kakao purchase error");
		} else if (this.kakaoApi.hasTokens()) {
			requestLocalUser();
		} else {
			BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity", "kakao.login");
			this.kakaoApi.login(this, this.responseHandler);
		}
	}

	final void requestLocalUser() {
		BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity", "kakao.localUser");
		BeldelinToastUtil.showProgressDialog(this, "", "\uB85C\uB4DC \uC911...");
		this.kakaoApi
				.localUser(new KakaoIAPActivity$2(this, getApplicationContext()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		BeldelinToastUtil.hideProgressDialog();
		this.activity = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity", "onActivityResult requestCode:"
				+ requestCode + ",resultCode:" + resultCode + ",data:" + data);
		if (requestCode == 2001) {
			if (resultCode == 86) { // kakao 결재 성공

				BeldelinToastUtil.showProgressDialog(this.activity, "",
						"\uB85C\uB4DC \uC911...");

				Bundle bundle = new Bundle();

				bundle.putString("channel", "kakao");
				bundle.putString("order_id", this.orderId);
				bundle.putString("goods_id", this.itemCode);
				bundle.putString("token", this.token);
				bundle.putString("pay_partners_order_id",
						Beldelin.PAY_PARTENERS_ORDER_ID);

				final KakaoIAPActivity hostActivity = this;

				BeldelinOrderListUtil.getInstance(this).platFormPurchase(bundle,
						new Beldelin.PurchaseListener() {
							@Override
							public void onComplete(int retCode, String msg) {
								if (hostActivity.activity != null) {
									BeldelinToastUtil.hideProgressDialog();
									if (retCode == 0) {
										BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity",
												":platFormPurchase:Kakao Pay Success.");
										BeldelinToastUtil
												.showMessage(
														hostActivity
																.getApplicationContext(),
														"Pay Success.");
									} else {
										BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity",
												":platFormPurchase:Kakao Pay error."
														+ msg);
										BeldelinToastUtil
												.showMessage(
														hostActivity
																.getApplicationContext(),
														msg);
									}
									finish();
									Beldelin.purchaseClose("Kakao OnResultPurchase:["
											+ retCode + "]" + msg);
								}
							}
						});

			} else { // kakao 결재 실패
				finish();
				Beldelin.purchaseClose("kakao purchase not successs");
			}
		} else { // kakao 인증 응답
			this.kakaoApi.onActivityResult(requestCode, resultCode, data, this,
					this.responseHandler);
		}
	}
}
