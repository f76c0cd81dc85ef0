// Stand-in for the BBK (vivo) payment SDK: only the members this project calls; not the vendor's code.
package com.bbk.payment;

import android.app.Activity;

public class PaymentActionDetailsInit {
	public PaymentActionDetailsInit(Activity activity, String appId) {
	}
}
