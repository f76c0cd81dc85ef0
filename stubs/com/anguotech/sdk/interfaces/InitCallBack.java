// Stand-in for the Kuaiyong (AnGuo) game SDK: only the members this project calls; not the vendor's code.
package com.anguotech.sdk.interfaces;

public interface InitCallBack {
	void onSuccess(String msg);

	void onFailed(String msg);

	void onCancel();
}
