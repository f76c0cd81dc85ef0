// Stand-in for the Umipay (Ouwan) SDK: only the members this project calls; not the vendor's code.
package net.ouwan.umipay.android.api;

public class UmipaymentInfo {
	int serviceType;
	int payMoney;
	String desc;
	String tradeno;
	String roleGrade;
	String roleId;
	String roleName;
	String serverId;
	String customInfo;

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public void setPayMoney(int payMoney) {
		this.payMoney = payMoney;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}

	public void setRoleGrade(String roleGrade) {
		this.roleGrade = roleGrade;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}
}
