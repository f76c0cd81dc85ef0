// Stand-in for the Ewan super SDK: only the members this project calls; not the vendor's code.
package cn.ewan.supersdk.open;

public enum SuperCollectRoleData {
	loginRole, createRole;

	public static int getCollectRoleDataType(SuperCollectRoleData data) {
		return data.ordinal() + 1;
	}
}
