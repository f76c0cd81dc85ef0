// Stand-in for Tencent Midas: only the members this project calls; not the vendor's code.
package com.tencent.midas.api;

import android.app.Activity;

public class APMidasPayAPI {
	public static void init(Activity activity) {
	}

	public static void setEnv(String env) {
	}

	public static void setLogEnable(boolean enable) {
	}
}
