// Stand-in for the KT olleh in-app SDK: only the members this project calls; not the vendor's code.
package com.kt.olleh.inapp.net;

public class ResDIDetail extends Response {
	private final String appId, diId, diTitle, price;

	public ResDIDetail(String appId, String diId, String diTitle, String price) {
		this.appId = appId;
		this.diId = diId;
		this.diTitle = diTitle;
		this.price = price;
	}

	public String getAppId() {
		return appId;
	}

	public String getDiId() {
		return diId;
	}

	public String getDiTitle() {
		return diTitle;
	}

	public String getPrice() {
		return price;
	}
}
