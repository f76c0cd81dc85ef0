// Stand-in for the Muzhiwan (mzw) SDK: only the members this project calls; not the vendor's code.
package com.muzhiwan.sdk.service;

public class MzwOrder {
	public String extern;

	public void setProductname(String productname) {
	}

	public void setMoney(int money) {
	}

	public void setExtern(String extern) {
		this.extern = extern;
	}
}
