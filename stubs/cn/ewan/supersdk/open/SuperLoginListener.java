// Stand-in for the Ewan super SDK: only the members this project calls; not the vendor's code.
package cn.ewan.supersdk.open;

public interface SuperLoginListener {
	void onLoginSuccess(SuperLogin login);

	void onLoginFail(String error);

	void onLoginCancel();

	void onNoticeGameToSwitchAccount();

	void onSwitchAccountSuccess(SuperLogin login);
}
