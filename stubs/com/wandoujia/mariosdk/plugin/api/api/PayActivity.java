// Stand-in for the Wandoujia Mario SDK: only the members this project calls; not the vendor's code.
package com.wandoujia.mariosdk.plugin.api.api;

import android.app.Activity;
import android.os.Bundle;

import com.wandoujia.mariosdk.plugin.api.CallbackAdapter;

/** The pay screen: the user leaves without paying; answers a cancelled PAY result. */
public class PayActivity extends Activity {
	static final int REQUEST_CODE = 0x3a10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, CallbackAdapter.resultIntent("PAY", "CANCEL", "{\"out_trade_no\":\"" + getIntent().getStringExtra("orderId") + "\"}"));
		finish();
	}
}
