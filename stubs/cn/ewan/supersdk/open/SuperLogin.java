// Stand-in for the Ewan super SDK: only the members this project calls; not the vendor's code.
package cn.ewan.supersdk.open;

public class SuperLogin {
	private final String openid;
	private final String token;

	public SuperLogin(String openid, String token) {
		this.openid = openid;
		this.token = token;
	}

	public String getOpenid() {
		return openid;
	}

	public String getToken() {
		return token;
	}
}
