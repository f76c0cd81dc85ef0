// Stand-in for the Zhangyue (iReader) account and pay SDK: only the members this project calls; not the vendor's code.
package com.zhangyue.pay;

public interface PayListener {
	void onPayError(int code, String message);
}
