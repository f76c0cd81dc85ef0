// Stand-in for the BluePay SDK: only the members this project calls; not the vendor's code.
package com.bluepay.pay;

public class ClientHelper {
	public static String generateTid() {
		return String.valueOf(System.currentTimeMillis());
	}
}
