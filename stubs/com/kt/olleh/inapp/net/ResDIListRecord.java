// Stand-in for the KT olleh in-app SDK: only the members this project calls; not the vendor's code.
package com.kt.olleh.inapp.net;

public class ResDIListRecord {
	private final String diId, diTitle;

	public ResDIListRecord(String diId, String diTitle) {
		this.diId = diId;
		this.diTitle = diTitle;
	}

	public String getDiID() {
		return diId;
	}

	public String getDiTitle() {
		return diTitle;
	}
}
