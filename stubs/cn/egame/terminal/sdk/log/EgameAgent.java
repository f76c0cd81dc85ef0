// Stand-in for the China Telecom egame SDK: only the members this project calls; not the vendor's code.
package cn.egame.terminal.sdk.log;

import android.app.Activity;

public class EgameAgent {
	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
