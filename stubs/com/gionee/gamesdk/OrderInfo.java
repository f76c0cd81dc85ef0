// Stand-in for the Gionee (jinli) game SDK: only the members this project calls; not the vendor's code.
package com.gionee.gamesdk;

public class OrderInfo {
	String outOrderNo;

	public void setApiKey(String apiKey) {
	}

	public void setOutOrderNo(String outOrderNo) {
		this.outOrderNo = outOrderNo;
	}

	public void setSubmitTime(String submitTime) {
	}
}
