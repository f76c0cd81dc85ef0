// Stand-in for the Dianhun m3g auth SDK: only the members this project calls; not the vendor's code.
package com.dh.m3g.auth;

public interface OnAuthResultListener {
	void onAuthResult(int resultCode, String resultString, String uid, String username, String token);
}
