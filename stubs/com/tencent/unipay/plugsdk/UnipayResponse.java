// Stand-in for the Tencent Unipay plug-in: only the members this project calls; not the vendor's code.
package com.tencent.unipay.plugsdk;

public class UnipayResponse {
	/** 0 ok, 2 cancelled, other failure. */
	public int resultCode;
	/** 0 paid. */
	public int payState;
}
