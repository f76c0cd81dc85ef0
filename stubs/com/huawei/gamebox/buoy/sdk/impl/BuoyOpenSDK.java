// Stand-in for the Huawei game SDK: only the members this project calls; not the vendor's code.
package com.huawei.gamebox.buoy.sdk.impl;

import android.app.Activity;

import java.util.HashMap;

public class BuoyOpenSDK {
	private static final BuoyOpenSDK instance = new BuoyOpenSDK();
	/** The last role info saved, for tests. */
	public static HashMap<String, String> roleInfo;

	public static BuoyOpenSDK getIntance() {
		return instance;
	}

	public void setShowType(int type) {
	}

	public void showSmallWindow(Activity activity) {
	}

	public void hideSmallWindow(Activity activity) {
	}

	public void hideBigWindow(Activity activity) {
	}

	public void saveRoleInfo(HashMap<String, String> info, Activity activity) {
		roleInfo = info;
	}

	public void destroy(Activity activity) {
	}
}
