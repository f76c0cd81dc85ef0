// Stand-in for the Zhangyue (iReader) account and pay SDK: only the members this project calls; not the vendor's code.
package com.zhangyue.pay;

import android.app.Activity;

/** Opens the pay screen; a paid result comes back to the activity's onActivityResult (request 5373952, RESULT_OK). */
public class PayTask {
	/** Pay info (JSON) of the last payment our code opened. */
	public static String lastPayInfo;

	public PayTask(Activity activity) {
	}

	public void pay(String payInfo, PayListener listener) {
		lastPayInfo = payInfo;
		listener.onPayError(-1, "cancel");
	}
}
