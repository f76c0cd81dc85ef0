// Stand-in for the Changba SSO SDK: only the members this project calls; not the vendor's code.
package com.changba.entity;

public class UserInfo {
	private final String uid;

	public UserInfo(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}
}
