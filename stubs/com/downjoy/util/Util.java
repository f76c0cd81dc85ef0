// Stand-in for the Downjoy (dangle) SDK: only the members this project calls; not the vendor's code.
package com.downjoy.util;

import android.app.Activity;

public class Util {
	public static void alert(Activity activity, String msg) {
	}
}
