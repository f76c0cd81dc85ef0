// Stand-in for the China Mobile MobileAgent statistics SDK: only the members this project calls; not the vendor's code.
package com.chinaMobile;

import android.content.Context;

public class MobileAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
