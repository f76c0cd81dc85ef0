// Stand-in for the Xunlei Niux mobile game SDK: only the members this project calls; not the vendor's code.
package com.xunlei.niux.mobilegame.sdk.constants;

public class LoginResult {
	public static String getResultMessage(int result) {
		return result == 1 ? "login cancelled" : "login failed: " + result;
	}
}
