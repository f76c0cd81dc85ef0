// Stand-in for the T store IAP v13 SDK (SK planet): only the members this project calls; not the vendor's code.
package com.skplanet.dodo;

import android.content.Context;

public class IapPlugin {
	/** Only a test sets this: the next payment request is answered paid (code 0000) once. */
	public static boolean payNext;
	/** The data of the last payment request; tests read it. */
	public static String lastRequest;

	public static IapPlugin getPlugin(Context context, String phase) {
		return new IapPlugin();
	}

	public String sendPaymentRequest(String data, RequestCallback callback) {
		lastRequest = data;
		String id = Integer.toHexString(String.valueOf(data).hashCode());
		if (data == null || data.length() == 0) {
			callback.onError(id, "9100", "no payment data");
		} else if (payNext) {
			payNext = false;
			callback.onResponse(new IapResponse("{\"result\":{\"code\":\"0000\",\"message\":\"success\",\"txid\":\"TX" + id + "\",\"receipt\":\"R" + id + "\"}}"));
		} else {
			callback.onError(id, "9000", "cancelled");
		}
		return id;
	}

	public interface RequestCallback {
		void onError(String identifier, String code, String msg);

		void onResponse(IapResponse response);
	}
}
