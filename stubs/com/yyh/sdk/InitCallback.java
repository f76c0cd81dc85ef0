// Stand-in for the AppChina (yyh) SDK: only the members this project calls; not the vendor's code.
package com.yyh.sdk;

public interface InitCallback {
	void onFinish();

	void onError(String msg);
}
