// Stand-in for the Muzhiwan (mzw) SDK: only the members this project calls; not the vendor's code.
package com.muzhiwan.sdk.core.callback;

import com.muzhiwan.sdk.service.MzwOrder;

public interface MzwPayCallback {
	void onResult(int code, MzwOrder order);
}
