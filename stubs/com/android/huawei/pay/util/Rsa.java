// Stand-in for the Huawei game SDK: only the members this project calls; not the vendor's code.
package com.android.huawei.pay.util;

public class Rsa {
	public static String sign(String content, String privateKey) {
		return Integer.toHexString((content + privateKey).hashCode());
	}
}
