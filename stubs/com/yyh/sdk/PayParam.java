// Stand-in for the AppChina (yyh) SDK: only the members this project calls; not the vendor's code.
package com.yyh.sdk;

public class PayParam {
	final String orderId;

	public PayParam(int waresId, int price, int quantity, String extra, String orderId, String notifyUrl) {
		this.orderId = orderId;
	}
}
