// Stand-in for the vivo account SDK: only the members this project calls; not the vendor's code.
package com.vivo.account.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.account.base.accounts.VivoAccountManager;

/** The sign-in screen: signs the user in (or cancels) as soon as it opens, then closes. */
public class LoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VivoAccountManager.getInstance(this).finishLogin();
		finish();
	}
}
