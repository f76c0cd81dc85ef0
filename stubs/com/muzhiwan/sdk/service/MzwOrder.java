// Stand-in for the Muzhiwan (mzw) SDK: only the members this project calls; not the vendor's code.
package com.muzhiwan.sdk.service;

public class MzwOrder {
	public String productname;
	public int money;
	public String extern;

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setExtern(String extern) {
		this.extern = extern;
	}

	public String toString() {
		return productname + "," + money + "," + extern;
	}
}
