// Stand-in for the Lewan game SDK: only the members this project calls; not the vendor's code.
package com.lewanduo.sdk.util;

import android.app.Activity;

public class RoundView {
	private static final RoundView instance = new RoundView();

	public static RoundView getInstance(Activity activity) {
		return instance;
	}

	public void showRoundView() {
	}

	public void dismissRoundView() {
	}

	public void removeView() {
	}
}
