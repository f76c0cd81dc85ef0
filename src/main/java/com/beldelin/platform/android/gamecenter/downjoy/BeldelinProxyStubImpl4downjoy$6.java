package com.beldelin.platform.android.gamecenter.downjoy;

import android.app.Activity;

import com.downjoy.CallbackListener;
import com.downjoy.util.Util;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;

final class BeldelinProxyStubImpl4downjoy$6 implements CallbackListener<String> {
	private BeldelinProxyStubImpl4downjoy stub;
	private final Activity activity;
	private final String orderId;
	private final Beldelin.PurchaseDialogListener purchaseDialogListener;

	BeldelinProxyStubImpl4downjoy$6(BeldelinProxyStubImpl4downjoy stub, Activity activity, String orderId,
			Beldelin.PurchaseDialogListener purchaseDialogListener) {
		this.stub = stub;
		this.activity = activity;
		this.orderId = orderId;
		this.purchaseDialogListener = purchaseDialogListener;
	}

	public final void callback(int arg0, Object obj) {
		String payOrderId = (String) obj;
		if (arg0 == 2000) {
			BeldelinToastUtil.showMessage(this.activity, "\u5145\u503c\u6210\u529f\n\u8ba2\u5355\u53f7:" + payOrderId);
			if (this.stub.beldelinProxy.purchaseListener != null) {
				this.stub.beldelinProxy.purchaseListener.onComplete(0, orderId);
			}
			this.purchaseDialogListener.onComplete(0, "downjoy onPaymentCompleted");
		} else if (arg0 == 2001) {
			Util.alert(this.activity, payOrderId);
			this.purchaseDialogListener.onComplete(-2, "\u5145\u503c\u5931\u8d25");
		} else if (arg0 == 2002) {
			this.purchaseDialogListener.onComplete(-1, "\u53d6\u6d88\u652f\u4ed8");
		}
	}
}
