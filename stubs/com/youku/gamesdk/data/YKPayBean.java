// Stand-in for the Youku game SDK: only the members this project calls; not the vendor's code.
package com.youku.gamesdk.data;

public class YKPayBean {
	public String appOrderId;

	public void setAmount(String amount) {
	}

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}

	public void setNotifyUri(String notifyUri) {
	}

	public void setProductId(String productId) {
	}

	public void setProductName(String productName) {
	}
}
