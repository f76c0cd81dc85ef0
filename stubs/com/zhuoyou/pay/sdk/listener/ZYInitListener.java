// Stand-in for the Zhuoyou pay SDK: only the members this project calls; not the vendor's code.
package com.zhuoyou.pay.sdk.listener;

public interface ZYInitListener {
	void iniSuccess();

	void iniFail(String msg);
}
