// Stand-in for Google Play services: only the members this project calls; not the vendor's code.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	/** 0 = available; a test may set another value. */
	public static int availability = 0;

	public static int isGooglePlayServicesAvailable(Context context) {
		return availability;
	}
}
