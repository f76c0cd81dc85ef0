// Stand-in for the AppChina (yyh) SDK: only the members this project calls; not the vendor's code.
package com.yyh.sdk;

import android.app.Activity;

import com.appchina.model.ErrorMsg;
import com.appchina.usersdk.Account;

public interface LoginCallback {
	void onLoginCancel();

	void onLoginError(Activity activity, ErrorMsg error);

	void onLoginSuccess(Activity activity, Account account);
}
