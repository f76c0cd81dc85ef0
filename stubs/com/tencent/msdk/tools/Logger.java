// Stand-in for Tencent MSDK: only the members this project calls; not the vendor's code.
package com.tencent.msdk.tools;

public class Logger {
	public static void d(String msg) {
	}
}
