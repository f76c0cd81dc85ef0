// Stand-in for the Kuaiyong (AnGuo) game SDK: only the members this project calls; not the vendor's code.
package com.anguotech.sdk.interfaces;

public interface PayCallBack {
	void onSuccess(Object result);

	void onFail(Object result);

	void onCancel();
}
