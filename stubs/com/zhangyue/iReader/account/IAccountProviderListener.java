// Stand-in for the Zhangyue (iReader) account and pay SDK: only the members this project calls; not the vendor's code.
package com.zhangyue.iReader.account;

public interface IAccountProviderListener {
	void onResult(boolean succeeded, String openUid, String token);

	void onError(int code);
}
