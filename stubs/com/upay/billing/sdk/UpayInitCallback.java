// Stand-in for the Upay billing SDK: only the members this project calls; not the vendor's code.
package com.upay.billing.sdk;

public interface UpayInitCallback {
	void onInitResult(int resultCode, String error);
}
