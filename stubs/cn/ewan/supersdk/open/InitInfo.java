// Stand-in for the Ewan super SDK: only the members this project calls; not the vendor's code.
package cn.ewan.supersdk.open;

public class InitInfo {
	String appId;

	public void setAppId(String id) {
		appId = id;
	}

	public void setSignKey(String key) {
	}

	public void setPacketid(String id) {
	}

	public void setDebugMode(int mode) {
	}
}
