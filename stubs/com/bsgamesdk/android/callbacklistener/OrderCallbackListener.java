// Stand-in for the bilibili game SDK (BSGameSdk): only the members this project calls; not the vendor's code.
package com.bsgamesdk.android.callbacklistener;

public interface OrderCallbackListener {
	void onSuccess(String orderNo, String bsOrderNo);

	void onFailed(String code, BSGameSdkError error);

	void onError(String code, BSGameSdkError error);
}
