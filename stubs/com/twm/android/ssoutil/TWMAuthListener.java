// Stand-in for the Taiwan Mobile SSO SDK: only the members this project calls; not the vendor's code.
package com.twm.android.ssoutil;

public interface TWMAuthListener {
	void onError(int errCode, String errMsg, Throwable e);

	void onComplete(LoginData data);

	void onLogout(int tokenId);
}
