// Stand-in for the VNPT ePay OpenID SDK: only the members this project calls; not the vendor's code.
package vn.com.vnptepay.openIDlibs;

public class Vnptepayconfig {
	private static String sdk_Version = "1.0";
	private static String hostandport1 = "production";
}
