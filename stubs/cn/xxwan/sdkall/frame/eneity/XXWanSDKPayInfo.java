// Stand-in for the XXWan SDK: only the members this project calls; not the vendor's code.
package cn.xxwan.sdkall.frame.eneity;

public class XXWanSDKPayInfo {
	public String callBackInfo;

	public void setRoleId(String roleId) {
	}

	public void setRoleName(String roleName) {
	}

	public void setServerId(String serverId) {
	}

	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}

	public void setAmount(int amount) {
	}

	public void setFixed(boolean fixed) {
	}

	public void setCallbackURL(String callbackURL) {
	}
}
