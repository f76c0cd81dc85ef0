// Stand-in for Crittercism: only the members this project calls; not the vendor's code.
package com.crittercism.app;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Crittercism {
	public static String appId;
	public static CrittercismConfig config;
	/** Logged handled exceptions, as {name, msg, stack}. */
	public static final List<String[]> crashes = new ArrayList<String[]>();

	public static void initialize(Context context, String id, CrittercismConfig c) {
		appId = id;
		config = c;
	}

	public static void _logCrashException(String name, String msg, String stack) {
		synchronized (crashes) {
			crashes.add(new String[] { name, msg, stack });
		}
	}
}
