// Stand-in for the Zeyu SDK: only the members this project calls; not the vendor's code.
package com.zeyu.sdk;

public interface ZeyuSDKPurchaseListener {
	void onTransactionFinished();

	void onTransactionError(int type, String msg);

	void onPurchaseCanceled();
}
