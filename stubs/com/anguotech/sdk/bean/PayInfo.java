// Stand-in for the Kuaiyong (AnGuo) game SDK: only the members this project calls; not the vendor's code.
package com.anguotech.sdk.bean;

public class PayInfo {
	public String game;
	public String dealSeq;
	public float fee;
	public String subject;

	public void setGame(String game) {
		this.game = game;
	}

	public void setDealSeq(String dealSeq) {
		this.dealSeq = dealSeq;
	}

	public void setFee(float fee) {
		this.fee = fee;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
