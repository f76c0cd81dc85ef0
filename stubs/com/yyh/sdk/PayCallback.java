// Stand-in for the AppChina (yyh) SDK: only the members this project calls; not the vendor's code.
package com.yyh.sdk;

public interface PayCallback {
	void onPayFaild(int code, String msg);

	void onPaySuccess(int code, String s1, String s2);
}
