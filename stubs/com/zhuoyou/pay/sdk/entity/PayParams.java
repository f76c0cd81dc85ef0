// Stand-in for the Zhuoyou pay SDK: only the members this project calls; not the vendor's code.
package com.zhuoyou.pay.sdk.entity;

public class PayParams {
	private int amount;
	private String orderId;
	private String propsName;
	private String extraParam;

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPropsName(String propsName) {
		this.propsName = propsName;
	}

	public void setExtraParam(String extraParam) {
		this.extraParam = extraParam;
	}

	public String getOrderId() {
		return orderId;
	}
}
