// Stand-in for the Dianhun pay SDK: only the members this project calls; not the vendor's code.
package com.dh.paysdk.entities;

public class PayCallBackInfo {
	private final PayCallBackType type;

	public PayCallBackInfo(PayCallBackType type) {
		this.type = type;
	}

	public PayCallBackType getCallBackType() {
		return type;
	}
}
