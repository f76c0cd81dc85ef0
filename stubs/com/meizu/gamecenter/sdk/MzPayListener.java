// Stand-in for the Meizu game center SDK: only the members this project calls; not the vendor's code.
package com.meizu.gamecenter.sdk;

public interface MzPayListener {
	void onPayResult(int code, MzBuyInfo info, String message);
}
