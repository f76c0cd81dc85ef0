// Stand-in for the BluePay SDK: only the members this project calls; not the vendor's code.
package com.bluepay.pay;

public class ClientHelper {
	private static long last;

	public static synchronized String generateTid() {
		last = Math.max(last + 1, System.currentTimeMillis());
		return String.valueOf(last);
	}
}
