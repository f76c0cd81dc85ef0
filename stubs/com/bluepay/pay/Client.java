// Stand-in for the BluePay SDK: only the members this project calls; not the vendor's code.
package com.bluepay.pay;

import android.app.Activity;

import com.bluepay.interfaceClass.BlueInitCallback;

public class Client {
	/** The init answer code; a test may set "404". */
	public static String initCode = "200";

	public static void init(Activity activity, BlueInitCallback callback) {
		callback.initComplete(initCode, "200".equals(initCode) ? "ok" : "Network or ref File Errors!");
	}
}
