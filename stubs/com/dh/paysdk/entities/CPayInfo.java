// Stand-in for the Dianhun pay SDK: only the members this project calls; not the vendor's code.
package com.dh.paysdk.entities;

public class CPayInfo {
	public String cpOrderId;

	public void setAppId(int appId) {
	}

	public void setUid(String uid) {
	}

	public void setAmount(int amount) {
	}

	public void setCpOrderId(String orderId) {
		cpOrderId = orderId;
	}
}
