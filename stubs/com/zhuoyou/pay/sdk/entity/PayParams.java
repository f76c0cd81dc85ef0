// Stand-in for the Zhuoyou pay SDK: only the members this project calls; not the vendor's code.
package com.zhuoyou.pay.sdk.entity;

public class PayParams {
	private String orderId;

	public void setAmount(int amount) {
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPropsName(String propsName) {
	}

	public void setExtraParam(String extraParam) {
	}

	public String getOrderId() {
		return orderId;
	}
}
