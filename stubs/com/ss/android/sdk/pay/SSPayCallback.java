// Stand-in for the Toutiao (ByteDance, com.ss.android) game SDK: only the members this project calls; not the vendor's code.
package com.ss.android.sdk.pay;

public interface SSPayCallback {
	void onPayResult(int resultCode, String msg);
}
