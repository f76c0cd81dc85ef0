// Stand-in for the Kingsoft (jinshan) game SDK: only the members this project calls; not the vendor's code.
package com.ijinshan.ksmglogin.inteface;

public interface IKSGameSdkCallback {
	void onLoginResult(boolean success, String uid, String nickName, String token);

	void onPayResult(boolean success);

	void onQuitGame();

	void onLogout();
}
