// Stand-in for the VNPT ePay OpenID SDK: only the members this project calls; not the vendor's code.
package vn.com.vnptepay.openIDlibs;

public class UserInfor {
	private final String userName;
	private final String id;
	private final String accessToken;

	public UserInfor(String userName, String id, String accessToken) {
		this.userName = userName;
		this.id = id;
		this.accessToken = accessToken;
	}

	public String getUserName() {
		return userName;
	}

	public String getId() {
		return id;
	}

	public String getAccessTokenStr() {
		return accessToken;
	}
}
