package com.beldelin.platform.android.gamecenter.changba;

import android.app.Activity;

import com.changba.callback.PaymentListener;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;

/**
 * Wrapped anonymous {@link PaymentListener}.
 */
final class BeldelinProxyStubImpl4changba$3 implements PaymentListener {
	private BeldelinProxyStubImpl4changba stubImpl;
	private final Activity val$activity;
	private final Beldelin.PurchaseDialogListener val$purchaseDialogListener;
	private final String val$orderId;

	BeldelinProxyStubImpl4changba$3(BeldelinProxyStubImpl4changba stubImpl, Activity val$activity, Beldelin.PurchaseDialogListener val$purchaseDialogListener, String val$orderId) {
		this.stubImpl = stubImpl;
		this.val$activity = val$activity;
		this.val$purchaseDialogListener = val$purchaseDialogListener;
		this.val$orderId = val$orderId;
	}

	@Override
	public final void onError(String errorMessage) {
		Activity activity = val$activity;
		BeldelinToastUtil.showMessage(activity, "支付失败："	+ errorMessage);
		val$purchaseDialogListener.onComplete(-2, "changba purchase error");

	}

	@Override
	public final void onSuccess() {
		Activity activity = val$activity;
		BeldelinToastUtil.showMessage(activity, "支付成功");
		if(stubImpl.beldelinProxy.purchaseListener!=null){
			stubImpl.beldelinProxy.purchaseListener.onComplete(0, val$orderId);
		}
		val$purchaseDialogListener.onComplete(0, "changba purchase finish");
	}
}
