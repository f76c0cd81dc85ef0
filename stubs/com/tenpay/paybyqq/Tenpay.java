// Stand-in for the QQ wallet / Tenpay SDK: only the members this project calls; not the vendor's code.
package com.tenpay.paybyqq;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Tenpay {
	/** Whether mobile QQ counts as installed; default false, a test may set true. */
	public static boolean qqInstalled;
	/** Every token id handed to startQQPay; it pays nothing by itself. */
	public static final List<String> tokenIds = new ArrayList<String>();

	public static boolean checkMobileQQ(Context context) {
		return qqInstalled;
	}

	public static boolean startQQPay(Context context, String tokenId) {
		tokenIds.add(tokenId);
		return qqInstalled && tokenId != null;
	}
}
