// Stand-in for Google Play services: only the members this project calls; not the vendor's code.
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ConnectionResult {
	/** Set by a test: false = a failed connection carries no resolution (an unrecoverable services error). */
	public static boolean resolvable = true;

	private final Context context;

	public ConnectionResult(Context context) {
		this.context = context;
	}

	public boolean hasResolution() {
		return resolvable;
	}

	public PendingIntent getResolution() {
		return !resolvable ? null : PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
	}
}
