// Stand-in for the 360 (Qihoo) game SDK: only the members this project calls; not the vendor's code.
package com.qihoo.stat;

import android.app.Activity;

public class QHStatDo {
	public static void init(Activity activity) {
	}

	public static void OnExit() {
	}
}
