// Stand-in for the Kakao SDK (com.kakao.api): only the members this project calls; not the vendor's code.
package com.kakao.api;

import android.app.Activity;
import android.os.Bundle;

/** Kakao's payment screen: answers cancelled; only a test sets payNext for one paid result (86). */
public class KakaoPaymentActivity extends Activity {
	public static boolean payNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(payNext ? 86 : RESULT_CANCELED);
		payNext = false;
		finish();
	}
}
