// Stand-in for the KT olleh in-app SDK: only the members this project calls; not the vendor's code.
package com.kt.olleh.inapp;

import android.app.Activity;

public class KTInAppActivity extends Activity {
	/** Only a test sets this: the next purchase succeeds once. Otherwise purchases answer cancelled (I001). */
	public static boolean payNext;

	private OnInAppListener listener;

	protected void init(OnInAppListener listener) {
		this.listener = listener;
	}

	protected void purchase(String appId, String diId) {
		if (appId == null || diId == null) {
			listener.OnError("E001", "app_id and di_id are required");
		} else if (payNext) {
			payNext = false;
			listener.OnResultPurchase("KT" + Integer.toHexString((appId + diId + System.nanoTime()).hashCode()), appId, diId);
		} else {
			listener.OnError("I001", "cancelled");
		}
	}
}
