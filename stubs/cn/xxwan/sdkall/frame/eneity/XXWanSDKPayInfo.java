// Stand-in for the XXWan SDK: only the members this project calls; not the vendor's code.
package cn.xxwan.sdkall.frame.eneity;

public class XXWanSDKPayInfo {
	String roleId;
	String roleName;
	String serverId;
	public String callBackInfo;
	int amount;
	boolean fixed;
	String callbackURL;

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public void setCallbackURL(String callbackURL) {
		this.callbackURL = callbackURL;
	}
}
