// Stand-in for the 360 (Qihoo) game SDK: only the members this project calls; not the vendor's code.
package com.qihoo.psdk;

import android.app.Activity;

public class QPushAgent {
	public static void init(Activity activity) {
	}
}
