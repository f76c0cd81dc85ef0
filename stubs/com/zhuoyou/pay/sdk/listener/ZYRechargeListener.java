// Stand-in for the Zhuoyou pay SDK: only the members this project calls; not the vendor's code.
package com.zhuoyou.pay.sdk.listener;

import com.zhuoyou.pay.sdk.entity.PayParams;

public interface ZYRechargeListener {
	void success(PayParams params, String msg);

	void fail(PayParams params, String msg);
}
