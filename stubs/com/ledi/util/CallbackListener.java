// Stand-in for the Ledi (qitian) SDK: only the members this project calls; not the vendor's code.
package com.ledi.util;

public interface CallbackListener {
	void loginReback(String token, String userId);

	boolean init(boolean success);

	void loginBackKey(boolean back);
}
