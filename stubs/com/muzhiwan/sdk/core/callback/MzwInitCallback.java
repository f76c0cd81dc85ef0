// Stand-in for the Muzhiwan (mzw) SDK: only the members this project calls; not the vendor's code.
package com.muzhiwan.sdk.core.callback;

public interface MzwInitCallback {
	void onResult(int status, String description);
}
