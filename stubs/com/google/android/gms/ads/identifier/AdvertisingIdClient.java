// Stand-in for Google Play services: only the members this project calls; not the vendor's code.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {
	/** The advertising id; a test may set another. */
	public static String id = "00000000-0000-0000-0000-000000000000";

	public static Info getAdvertisingIdInfo(Context context) throws IOException, GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
		return new Info(id);
	}

	public static class Info {
		private final String id;

		public Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
