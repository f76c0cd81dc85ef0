// Stand-in for the YY game SDK: only the members this project calls; not the vendor's code.
package com.yy.gamesdk;

public class PayInfo {
	String serverId;
	String productId;
	int productCount;
	String productName;
	float amount;
	String roleId;
	String roleName;
	public String extData;

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}
}
