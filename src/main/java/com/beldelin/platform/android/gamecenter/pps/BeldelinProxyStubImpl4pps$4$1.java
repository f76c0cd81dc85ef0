package com.beldelin.platform.android.gamecenter.pps;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;

final class BeldelinProxyStubImpl4pps$4$1 implements Runnable {
	private BeldelinProxyStubImpl4pps$4 parentListener;
	private final Activity activity;
	private final int price;
	private final String orderId;
	private final Beldelin.PurchaseDialogListener purchaseDialogListener;
	
	BeldelinProxyStubImpl4pps$4$1(BeldelinProxyStubImpl4pps$4 parentListener, 
			final Activity activity,
			final int price, 
			final String orderId,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		this.parentListener = parentListener;
		this.activity = activity;
		this.price = price;
		this.orderId = orderId;
		this.purchaseDialogListener = purchaseDialogListener;
	}
	
	@Override
	public final void run() {
		BeldelinProxyStubImpl4pps.access$1700(parentListener.proxyStub, activity, price/100, orderId,
				purchaseDialogListener);
	}
}
