// Stand-in for the China Telecom egame SDK: only the members this project calls; not the vendor's code.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
	/** Only a test sets this: the next pay succeeds once; otherwise it is cancelled. */
	public static boolean payNext;
	/** Set by a test: the next pay fails (error -1). */
	public static boolean failNext;
	/** The order (cpParams) of the last payment handed to the SDK, for tests. */
	public static String lastOrderId;

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		lastOrderId = params == null ? null : params.get("cpParams");
		if (params == null || (!params.containsKey("toolsAlias") && !params.containsKey("toolsPrice"))) {
			listener.payFailed(params, -100);
		} else if (failNext) {
			failNext = false;
			listener.payFailed(params, -1);
		} else if (payNext) {
			payNext = false;
			listener.paySuccess(params);
		} else {
			listener.payCancel(params);
		}
	}

	public static void exit(Activity activity, EgameExitListener listener) {
		listener.exit();
	}
}
