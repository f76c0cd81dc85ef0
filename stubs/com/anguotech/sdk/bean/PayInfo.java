// Stand-in for the Kuaiyong (AnGuo) game SDK: only the members this project calls; not the vendor's code.
package com.anguotech.sdk.bean;

public class PayInfo {
	public String dealSeq;

	public void setGame(String game) {
	}

	public void setDealSeq(String dealSeq) {
		this.dealSeq = dealSeq;
	}

	public void setFee(float fee) {
	}

	public void setSubject(String subject) {
	}
}
