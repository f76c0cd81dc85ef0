// Stand-in for the Duowan (YY) game SDK: only the members this project calls; not the vendor's code.
package com.duowan.sdk;

public class OrderInfo {
	final String orderId;

	public OrderInfo(int appPrice, float price, String itemName, String orderId) {
		this.orderId = orderId;
	}
}
