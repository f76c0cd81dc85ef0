// Stand-in for the Taiwan Mobile game cash flow SDK: only the members this project calls; not the vendor's code.
package com.twm.pt.gamecashflow.model;

public class BillItem {
	private final String transNo, userId, contentPrice;

	public BillItem(String transNo, String userId, String contentPrice) {
		this.transNo = transNo;
		this.userId = userId;
		this.contentPrice = contentPrice;
	}

	public String getTrans_no() {
		return transNo;
	}

	public String getUserId() {
		return userId;
	}

	public String getContentPrice() {
		return contentPrice;
	}
}
