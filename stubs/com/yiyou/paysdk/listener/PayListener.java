// Stand-in for the Yiyou pay SDK: only the members this project calls; not the vendor's code.
package com.yiyou.paysdk.listener;

public interface PayListener {
	void success();

	void fail();

	void cancle();
}
