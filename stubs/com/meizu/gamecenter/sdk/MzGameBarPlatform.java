// Stand-in for the Meizu game center SDK: only the members this project calls; not the vendor's code.
package com.meizu.gamecenter.sdk;

import android.app.Activity;

public class MzGameBarPlatform {
	public MzGameBarPlatform(Activity activity, int position) {
	}

	public void onActivityCreate() {
	}

	public void onActivityResume() {
	}

	public void onActivityPause() {
	}

	public void onActivityDestroy() {
	}
}
