// Stand-in for the Gionee (jinli) game SDK: only the members this project calls; not the vendor's code.
package com.gionee.gamesdk;

public class OrderInfo {
	public String apiKey;
	public String outOrderNo;
	public String submitTime;

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public void setOutOrderNo(String outOrderNo) {
		this.outOrderNo = outOrderNo;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}
}
