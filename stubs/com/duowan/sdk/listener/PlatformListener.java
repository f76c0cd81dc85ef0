// Stand-in for the Duowan (YY) game SDK: only the members this project calls; not the vendor's code.
package com.duowan.sdk.listener;

public interface PlatformListener {
	void onBindSuccess(String userId, String userName, String token);

	void onLogin(String userId, String token, String data);

	void onLogout();

	void onCancel(DuowanPage page);

	void onPaySuccess(String orderId);

	void onPayFail(String orderId, String msg);

	void onExit();

	void onSplashComplete();
}
