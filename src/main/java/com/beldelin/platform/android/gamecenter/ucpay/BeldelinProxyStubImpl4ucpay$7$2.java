package com.beldelin.platform.android.gamecenter.ucpay;

import com.beldelin.platform.android.Beldelin;

final class BeldelinProxyStubImpl4ucpay$7$2 implements Runnable {
	private final Beldelin.PurchaseListener listener;

	BeldelinProxyStubImpl4ucpay$7$2(Beldelin.PurchaseListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onComplete(1, "支付失败");
	}
}
