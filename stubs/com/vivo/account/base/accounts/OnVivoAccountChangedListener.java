// Stand-in for the vivo account SDK: only the members this project calls; not the vendor's code.
package com.vivo.account.base.accounts;

public interface OnVivoAccountChangedListener {
	void onAccountLogin(String userName, String openId, String authToken);

	void onAccountLoginCancled();

	void onAccountRemove(boolean isRemoved);
}
