// Stand-in for the 4399 operate SDK: only the members this project calls; not the vendor's code.
package cn.m4399.operate;

public class User {
	private final String uid;
	private final String state;

	public User(String uid, String state) {
		this.uid = uid;
		this.state = state;
	}

	public String getUid() {
		return uid;
	}

	public String getState() {
		return state;
	}
}
