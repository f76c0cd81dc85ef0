// Stand-in for the Wandoujia Mario SDK: only the members this project calls; not the vendor's code.
package com.wandoujia.mariosdk.plugin.api;

import android.content.Intent;

/** Reads an activity result of the SDK's screens; results of other screens are not handled. */
public class CallbackAdapter {
	static final String EXTRA_TYPE = "mario_callback_type";

	public Object type;
	public Object status;
	public String data;

	public CallbackAdapter(Intent intent) {
		if (intent != null && intent.hasExtra(EXTRA_TYPE)) {
			type = intent.getStringExtra(EXTRA_TYPE);
			status = intent.getStringExtra("mario_callback_status");
			data = intent.getStringExtra("mario_callback_data");
		}
	}

	public boolean isHandled() {
		return type != null;
	}

	/** The result Intent the SDK's screens send back: type (e.g. PAY), status (SUCCESS, FAIL, CANCEL), JSON data. */
	public static Intent resultIntent(String type, String status, String data) {
		return new Intent().putExtra(EXTRA_TYPE, type).putExtra("mario_callback_status", status).putExtra("mario_callback_data", data);
	}
}
