// Stand-in for the Xunlei Niux mobile game SDK: only the members this project calls; not the vendor's code.
package com.xunlei.niux.mobilegame.sdk.listener;

import com.xunlei.niux.mobilegame.sdk.vo.User;

public class NiuxMobileGameListener {
	public void onSDKInitialized(int result) {
	}

	public void onLoginFinish(int result, User user) {
	}

	public void onLogout() {
	}

	public void onAcitvityFinish() {
	}

	public void onChargeFinish(int money, String orderId, String result) {
	}
}
