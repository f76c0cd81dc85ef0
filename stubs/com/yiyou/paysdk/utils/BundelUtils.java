// Stand-in for the Yiyou pay SDK: only the members this project calls; not the vendor's code.
package com.yiyou.paysdk.utils;

import android.os.Bundle;

public class BundelUtils {
	/** The SDK's settings (cp_id, game_id), taken from the app's meta-data of those names by YiYouPaySdkManager.getInstance. */
	private static final Bundle bundle = new Bundle();

	public static Bundle getBundle() {
		return bundle;
	}
}
