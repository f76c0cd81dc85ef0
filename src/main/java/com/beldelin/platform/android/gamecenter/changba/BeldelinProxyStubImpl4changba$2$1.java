package com.beldelin.platform.android.gamecenter.changba;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;

/**
 * Wrapped anonymous {@link Runnable}.
 */
final class BeldelinProxyStubImpl4changba$2$1 implements Runnable {
	private BeldelinProxyStubImpl4changba$2 owner;
	private final Activity val$activity;
	private final String val$itemName;
	private final int val$price;
	private final int val$appRate;
	private final String val$orderId;
	private final Beldelin.PurchaseDialogListener val$purchaseDialogListener;

	BeldelinProxyStubImpl4changba$2$1(BeldelinProxyStubImpl4changba$2 owner, Activity val$activity, String val$itemName, int val$price, int val$appRate, String val$orderId, Beldelin.PurchaseDialogListener val$purchaseDialogListener) {
		this.owner = owner;
		this.val$activity = val$activity;
		this.val$itemName = val$itemName;
		this.val$price = val$price;
		this.val$appRate = val$appRate;
		this.val$orderId = val$orderId;
		this.val$purchaseDialogListener = val$purchaseDialogListener;
	}

	@Override
	public final void run() {
		BeldelinProxyStubImpl4changba stubImpl = owner.stubImpl;
		final Activity activity = val$activity;
		final String itemName = val$itemName;
		final int price = val$price;
		final int appRate = val$appRate;
		final String orderId = val$orderId;
		final Beldelin.PurchaseDialogListener purchaseDialogListener = val$purchaseDialogListener;
		BeldelinProxyStubImpl4changba.purchase1(stubImpl, activity, itemName, orderId, purchaseDialogListener);

	}
}
