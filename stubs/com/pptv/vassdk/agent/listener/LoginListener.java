// Stand-in for the PPTV VAS agent SDK: only the members this project calls; not the vendor's code.
package com.pptv.vassdk.agent.listener;

import com.pptv.vassdk.agent.model.LoginResult;

public interface LoginListener {
	void onLoginSuccess(LoginResult result);

	void onLoginCancel();
}
