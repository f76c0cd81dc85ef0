package com.beldelin.platform.android.gamecenter.umi;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;

final class BeldelinProxyStubImpl4umi$3$1 implements Runnable {
	private BeldelinProxyStubImpl4umi$3 owner;
	private final Activity activity;
	private final String itemName;
	private final int price;
	private final Beldelin.PurchaseDialogListener purchaseDialogListener;

	BeldelinProxyStubImpl4umi$3$1(BeldelinProxyStubImpl4umi$3 orderListener,
			Activity activity, String itemName, int price,
			Beldelin.PurchaseDialogListener purchaseDialogListener) {
		this.owner=orderListener;
		this.activity=activity;
		this.itemName = itemName;
		this.price = price;
		this.purchaseDialogListener = purchaseDialogListener;
	}

	@Override
	public void run() {
		BeldelinProxyStubImpl4umi.showPayView(this.owner.proxy, this.activity,
				this.itemName, this.price / 100, this.owner.proxy.orderId,
				this.purchaseDialogListener);
	}

}
