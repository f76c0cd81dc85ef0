// Stand-in for the Toutiao (ByteDance, com.ss.android) game SDK: only the members this project calls; not the vendor's code.
package com.ss.android.sdk.pay;

public class PayRequestData {
	public final String orderId;

	public PayRequestData(String orderId, String goodsName, int price) {
		this.orderId = orderId;
	}
}
