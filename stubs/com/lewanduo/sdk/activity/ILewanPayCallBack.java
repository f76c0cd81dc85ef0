// Stand-in for the Lewan game SDK: only the members this project calls; not the vendor's code.
package com.lewanduo.sdk.activity;

import java.util.TreeMap;

public interface ILewanPayCallBack {
	void onSubmint(TreeMap<String, String> result);

	void onPaySuccess(TreeMap<String, String> result);

	void onPayFail(TreeMap<String, String> result);
}
