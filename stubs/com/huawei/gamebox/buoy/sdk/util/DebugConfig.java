// Stand-in for the Huawei game SDK: only the members this project calls; not the vendor's code.
package com.huawei.gamebox.buoy.sdk.util;

public class DebugConfig {
	public static void d(String tag, String msg) {
	}
}
