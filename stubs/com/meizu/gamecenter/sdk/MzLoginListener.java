// Stand-in for the Meizu game center SDK: only the members this project calls; not the vendor's code.
package com.meizu.gamecenter.sdk;

public interface MzLoginListener {
	void onLoginResult(int code, MzAccountInfo info, String message);
}
