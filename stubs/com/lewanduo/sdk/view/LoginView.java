// Stand-in for the Lewan game SDK: only the members this project calls; not the vendor's code.
package com.lewanduo.sdk.view;

public class LoginView {
	public interface LoginStateInfo {
		void onLoginSuccess(String serverInfo);

		void onLoginFailed(String errorInfo);

		void onLoginCancel();
	}
}
