// Stand-in for the XXWan SDK: only the members this project calls; not the vendor's code.
package cn.xxwan.sdkall.frame.eneity;

public class XXWanSDKLoginInfo {
	public String gameId;
	public String serverId;

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
