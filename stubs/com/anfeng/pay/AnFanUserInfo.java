// Stand-in for the AnFan (anfeng) pay SDK: only the members this project calls; not the vendor's code.
package com.anfeng.pay;

public class AnFanUserInfo {
	private static final AnFanUserInfo instance = new AnFanUserInfo();
	String privateKey;

	public static AnFanUserInfo getInstance() {
		return instance;
	}

	public void setPrivateKey(String key) {
		privateKey = key;
	}
}
