// Stand-in for the Kaopu super SDK: only the members this project calls; not the vendor's code.
package com.kaopu.supersdk.model.params;

public class PayParams {
	public double amount;
	public String orderid;
	public String customText;

	public void setAmount(double amount) {
		this.amount = amount;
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
		this.customText = customText;
	}
}
