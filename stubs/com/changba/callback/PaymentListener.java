// Stand-in for the Changba SSO SDK: only the members this project calls; not the vendor's code.
package com.changba.callback;

public interface PaymentListener {
	void onError(String errorMessage);

	void onSuccess();
}
