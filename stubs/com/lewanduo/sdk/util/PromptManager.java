// Stand-in for the Lewan game SDK: only the members this project calls; not the vendor's code.
package com.lewanduo.sdk.util;

import android.app.Activity;

public class PromptManager {
	/** true: the user cancels the next exit prompt. */
	public static boolean cancelExit;

	public interface ExitClickListener {
		void onmore();

		void onExit();

		void onCancer();
	}

	public static void showExitSystem(Activity activity, ExitClickListener listener) {
		if (cancelExit) {
			listener.onCancer();
		} else {
			listener.onExit();
		}
	}
}
