// Stand-in for Amazon In-App Purchasing: only the members this project calls; not the vendor's code.
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class PurchasingObserver {
	protected final Context context;

	public PurchasingObserver(Context context) {
		this.context = context;
	}

	public abstract void onSdkAvailable(boolean isSandboxMode);

	public abstract void onGetUserIdResponse(GetUserIdResponse response);

	public abstract void onItemDataResponse(ItemDataResponse response);

	public abstract void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response);

	public abstract void onPurchaseResponse(PurchaseResponse response);
}
