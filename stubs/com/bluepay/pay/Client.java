// Stand-in for the BluePay SDK: only the members this project calls; not the vendor's code.
package com.bluepay.pay;

import android.app.Activity;

import com.bluepay.interfaceClass.BlueInitCallback;

public class Client {
	public static void init(Activity activity, BlueInitCallback callback) {
		callback.initComplete("200", "ok");
	}
}
