// Stand-in for the Ewan super SDK: only the members this project calls; not the vendor's code.
package cn.ewan.supersdk.open;

public class CollectInfo {
	public final String roleId;

	public CollectInfo(int collectType, String serverId, String serverName, String roleId, String roleName, int roleLevel, String extension) {
		this.roleId = roleId;
	}
}
