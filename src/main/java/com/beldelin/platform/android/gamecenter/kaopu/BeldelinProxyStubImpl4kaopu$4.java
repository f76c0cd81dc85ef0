package com.beldelin.platform.android.gamecenter.kaopu;

import com.kaopu.supersdk.callback.KPPayCallBack;
import com.beldelin.platform.android.Beldelin;

final class BeldelinProxyStubImpl4kaopu$4 implements KPPayCallBack {
	private BeldelinProxyStubImpl4kaopu stub;
	private final String orderId;
	private final Beldelin.PurchaseDialogListener purchaseDialogListener;

	BeldelinProxyStubImpl4kaopu$4(BeldelinProxyStubImpl4kaopu stub, String orderId, Beldelin.PurchaseDialogListener purchaseDialogListener) {
		this.stub = stub;
		this.orderId = orderId;
		this.purchaseDialogListener = purchaseDialogListener;
	}

	public final void onPayCancle() {
		// 支付取消
		purchaseDialogListener.onComplete(-1, "kaopu onPayment cancel");
	}

	public final void onPaySuccess() {
		// 支付成功
		if(stub.beldelinProxy.purchaseListener != null)
			stub.beldelinProxy.purchaseListener.onComplete(0, orderId);
		
		purchaseDialogListener.onComplete(0,
			"kaopu onPaymentCompleted");

	}

	public final void onPayFailed() {
		// 支付失败
		purchaseDialogListener.onComplete(-2, "kaopu onPayment error");

	}

}
