package com.beldelin.platform.android.gamecenter.pps;

import com.beldelin.platform.android.Beldelin;
import com.pps.sdk.platform.PPSPlatformListener;

final class BeldelinProxyStubImpl4pps$5 extends PPSPlatformListener {
	private BeldelinProxyStubImpl4pps proxyStub;
	private final Beldelin.PurchaseDialogListener purchaseDialogListener;
	private final String orderId;
	
	BeldelinProxyStubImpl4pps$5(BeldelinProxyStubImpl4pps proxyStub, 
			Beldelin.PurchaseDialogListener purchaseDialogListener, String orderId){
		this.proxyStub = proxyStub;
		this.purchaseDialogListener = purchaseDialogListener;
		this.orderId = orderId;
	}
	@Override
	public final void leavePlatform() {
		// 离开平台中心的操作：可进行取消支付后的处理
		super.leavePlatform();
		purchaseDialogListener.onComplete(-2, "pps onPaymentCancel");
	}
	
	@Override
	public final void paymentResult(int errorCode) {
		// 支付回调：在该方法中，既可以处理成功后的操作，也可失败后的操作
		super.paymentResult(errorCode);
		if(errorCode == 2) {
			if(proxyStub.beldelinProxy.purchaseListener != null)
				proxyStub.beldelinProxy.purchaseListener.onComplete(0, orderId);
			purchaseDialogListener.onComplete(0, "pps onPaymentCompleted");
		}
		else {
			purchaseDialogListener.onComplete(-1, "pps onPaymentFailure");
		}
	}
}
