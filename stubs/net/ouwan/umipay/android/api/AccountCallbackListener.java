// Stand-in for the Umipay (Ouwan) SDK: only the members this project calls; not the vendor's code.
package net.ouwan.umipay.android.api;

public interface AccountCallbackListener {
	void onLogin(int code, GameUserInfo user);

	void onLogout(int code, Object desc);
}
