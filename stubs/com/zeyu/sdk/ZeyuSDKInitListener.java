// Stand-in for the Zeyu SDK: only the members this project calls; not the vendor's code.
package com.zeyu.sdk;

public interface ZeyuSDKInitListener {
	void onInit(boolean result);
}
