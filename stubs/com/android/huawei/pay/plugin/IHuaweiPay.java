// Stand-in for the Huawei game SDK: only the members this project calls; not the vendor's code.
package com.android.huawei.pay.plugin;

import android.app.Activity;
import android.os.Handler;

import java.util.Map;

public interface IHuaweiPay {
	void startPay(Activity activity, Map params, Handler handler, int what);
}
