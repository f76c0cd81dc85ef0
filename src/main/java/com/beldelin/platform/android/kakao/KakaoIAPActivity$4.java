package com.beldelin.platform.android.kakao;

final class KakaoIAPActivity$4 implements Runnable {
	private KakaoIAPActivity hostActivity;

	KakaoIAPActivity$4(KakaoIAPActivity activity) {
		this.hostActivity = activity;
	}
    public final void run() {
        String clientId = KakaoManager.clientId;
        String clientSecret = KakaoManager.clientSecret;
        String accessToken = KakaoManager.getAccessToken(this.hostActivity.activity);

        this.hostActivity.kakaoApi.startPaymentActivity(this.hostActivity.activity,
                                                 clientId,
                                                clientSecret,
                                                accessToken,
                                            this.hostActivity.itemCode,
                                           this.hostActivity.orderId,
                                            this.hostActivity.userId);
    }
}
