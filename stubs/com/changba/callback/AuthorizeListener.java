// Stand-in for the Changba SSO SDK: only the members this project calls; not the vendor's code.
package com.changba.callback;

import com.changba.aidl.AccessToken;

public interface AuthorizeListener {
	void onCancel(String reason);

	void onComplete(AccessToken token);

	void onError(String reason);
}
