// Stand-in for the Kaopu super SDK: only the members this project calls; not the vendor's code.
package com.kaopu.supersdk.model.params;

public class PayParams {
	public String orderid;

	public void setAmount(double amount) {
	}

	public void setGamename(String gamename) {
	}

	public void setGameserver(String gameserver) {
	}

	public void setRolename(String rolename) {
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setCurrencyname(String currencyname) {
	}

	public void setProportion(int proportion) {
	}

	public void setCustomPrice(boolean customPrice) {
	}

	public void setCustomText(String customText) {
	}
}
