// Stand-in for the Ewan super SDK: only the members this project calls; not the vendor's code.
package cn.ewan.supersdk.open;

public class PayInfo {
	String customInfo;

	public void setPrice(int price) {
	}

	public void setServerId(String serverId) {
	}

	public void setProductName(String name) {
	}

	public void setProductNumber(int number) {
	}

	public void setCutsomInfo(String info) {
		customInfo = info;
	}
}
