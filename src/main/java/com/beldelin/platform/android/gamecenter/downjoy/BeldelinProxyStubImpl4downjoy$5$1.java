package com.beldelin.platform.android.gamecenter.downjoy;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;

final class BeldelinProxyStubImpl4downjoy$5$1 implements Runnable {
	private BeldelinProxyStubImpl4downjoy$5 parent;
	private final int price;
	private final Activity activity;
	private final String itemName;
	private final String orderId;
	private final Beldelin.PurchaseDialogListener purchaseDialogListener;

	BeldelinProxyStubImpl4downjoy$5$1(BeldelinProxyStubImpl4downjoy$5 parent, int price, Activity activity,
				String itemName, String orderId, Beldelin.PurchaseDialogListener purchaseDialogListener) {
			this.parent = parent;
			this.price = price;
			this.activity = activity;
			this.itemName = itemName;
			this.orderId = orderId;
			this.purchaseDialogListener = purchaseDialogListener;
		}

	public final void run() {
		float amount = this.price / 100.0F;
		BeldelinProxyStubImpl4downjoy stub = this.parent.stub;
		if (stub.downjoySdk != null) {
			stub.mActivity = this.activity;
			final String serverId = Beldelin.SERVER_ID;
			stub.downjoySdk.openPaymentDialog(this.activity, amount, this.itemName, this.itemName,
					this.orderId, serverId, stub.userId,
					new BeldelinProxyStubImpl4downjoy$6(stub, this.activity, this.orderId, this.purchaseDialogListener));
		}
	}
}
