// Stand-in for the Upay billing SDK: only the members this project calls; not the vendor's code.
package com.upay.billing.sdk;

public interface UpayCallback {
	void onPaymentResult(String productCode, String productName, int resultCode, String resultMsg, String extInfo);

	void onTradeProgress(String productCode, String orderID, int progressNode, int total, String resultMsg, int resultCode);
}
