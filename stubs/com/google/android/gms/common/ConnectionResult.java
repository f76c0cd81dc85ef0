// Stand-in for Google Play services: only the members this project calls; not the vendor's code.
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ConnectionResult {
	private final Context context;

	public ConnectionResult(Context context) {
		this.context = context;
	}

	public PendingIntent getResolution() {
		return PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
	}
}
