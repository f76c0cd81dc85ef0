// Stand-in for the Gionee (jinli) game SDK: only the members this project calls; not the vendor's code.
package com.gionee.gsp;

import android.app.Activity;

public class AmigoPayer {
	public AmigoPayer(Activity activity) {
	}

	public void onDestroy() {
	}
}
