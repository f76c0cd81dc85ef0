// Stand-in for the BBK (vivo) payment SDK: only the members this project calls; not the vendor's code.
package com.bbk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The pay screen: the user leaves without paying; answers pay_info result_code 6001 (cancelled). */
public class PaymentActivity extends Activity {
	/** Transaction number of the last payment our code opened. */
	public static String lastTransNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle params = getIntent().getBundleExtra("payment_params");
		lastTransNo = params == null ? null : params.getString("transNo");
		Bundle info = new Bundle();
		info.putString("result_code", "6001");
		info.putString("pay_msg", "cancel");
		setResult(RESULT_CANCELED, new Intent().putExtra("pay_info", info));
		finish();
	}
}
