// Stand-in for the Yiyou pay SDK: only the members this project calls; not the vendor's code.
package com.yiyou.paysdk.utils;

import android.os.Bundle;

public class BundelUtils {
	/** The SDK's settings (cp_id, game_id); a test may put its own values in. */
	private static final Bundle bundle = new Bundle();

	static {
		bundle.putString("cp_id", "1");
		bundle.putString("game_id", "1");
	}

	public static Bundle getBundle() {
		return bundle;
	}
}
