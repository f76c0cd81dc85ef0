// Stand-in for the Lewan game SDK: only the members this project calls; not the vendor's code.
package com.lewanduo.sdk.util;

import android.app.Activity;

public class PromptManager {
	public interface ExitClickListener {
		void onmore();

		void onExit();

		void onCancer();
	}

	/** Set by a test: the user cancels the next exit dialog. */
	public static boolean cancelExit;

	public static void showExitSystem(Activity activity, ExitClickListener listener) {
		if (cancelExit) {
			cancelExit = false;
			listener.onCancer();
			return;
		}
		listener.onExit();
	}
}
