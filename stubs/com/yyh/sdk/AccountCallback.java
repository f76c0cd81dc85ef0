// Stand-in for the AppChina (yyh) SDK: only the members this project calls; not the vendor's code.
package com.yyh.sdk;

import com.appchina.usersdk.Account;

public interface AccountCallback {
	void onLogout();

	void onSwitchAccount(Account newAccount, Account oldAccount);
}
