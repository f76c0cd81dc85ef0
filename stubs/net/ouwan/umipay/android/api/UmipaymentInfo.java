// Stand-in for the Umipay (Ouwan) SDK: only the members this project calls; not the vendor's code.
package net.ouwan.umipay.android.api;

public class UmipaymentInfo {
	String tradeno;

	public void setServiceType(int serviceType) {
	}

	public void setPayMoney(int payMoney) {
	}

	public void setDesc(String desc) {
	}

	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}

	public void setRoleGrade(String roleGrade) {
	}

	public void setRoleId(String roleId) {
	}

	public void setRoleName(String roleName) {
	}

	public void setServerId(String serverId) {
	}

	public void setCustomInfo(String customInfo) {
	}
}
