// Stand-in for the Huawei game SDK: only the members this project calls; not the vendor's code.
package com.huawei.hwid.openapi;

public class OpenHwID {
	public static void releaseResouce() {
	}
}
