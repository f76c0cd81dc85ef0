// Stand-in for the Rovio RCS SDK: only the members this project calls; not the vendor's code.
package com.rovio.rcs;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Application {
	/** Every call, by name; tests read it. */
	public static final List<String> calls = new ArrayList<String>();

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		calls.add("onActivityResult " + requestCode + " " + resultCode);
	}

	public static void setActivity(Activity a) {
		calls.add("setActivity");
	}

	public static void onResume() {
		calls.add("onResume");
	}

	public static void onPause() {
		calls.add("onPause");
	}

	public static void onDestroy() {
		calls.add("onDestroy");
	}
}
