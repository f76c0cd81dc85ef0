// Stand-in for the OPPO (NearMe) game center SDK: only the members this project calls; not the vendor's code.
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
	public final String orderId;

	public PayInfo(String orderId, String attach, int amount) {
		this.orderId = orderId;
	}

	public void setProductName(String name) {
	}

	public void setProductDesc(String desc) {
	}

	public void setCallbackUrl(String url) {
	}
}
