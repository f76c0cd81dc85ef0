// Stand-in for the YY game SDK: only the members this project calls; not the vendor's code.
package com.yy.gamesdk;

public class PayInfo {
	public String extData;

	public void setServerId(String serverId) {
	}

	public void setProductId(String productId) {
	}

	public void setProductCount(int productCount) {
	}

	public void setProductName(String productName) {
	}

	public void setAmount(float amount) {
	}

	public void setRoleId(String roleId) {
	}

	public void setRoleName(String roleName) {
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}
}
