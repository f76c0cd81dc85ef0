// Stand-in for the Xiaomi game center SDK: only the members this project calls; not the vendor's code.
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfoOnline {
	public String cpOrderId;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setCpUserInfo(String cpUserInfo) {
	}

	public void setMiBi(int miBi) {
	}
}
