// Stand-in for the Lenovo game SDK: only the members this project calls; not the vendor's code.
package com.lenovo.lsf.gamesdk;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public class LenovoGameApi {
	/** The signed-in Lenovo user's access token (st); a test may set it, else it is made from the init input. */
	public static String token;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. */
	public static boolean nextPaid;
	/** The order id the SDK got for the last payment, for tests. */
	public static String lastOrderId;
	private static String appId;

	public interface IAuthResult {
		void onFinished(boolean success, String data);
	}

	public interface IQuitCallback {
		void onFinished(String data);
	}

	public interface IPayResult {
		void onPayResult(int resultCode, String signValue, String resultMsg);
	}

	public static class GamePayRequest {
		public final Map<String, Object> params = new LinkedHashMap<String, Object>();

		public void addParam(String key, Object value) {
			params.put(key, value);
		}
	}

	public static void doInit(Activity activity, String id) {
		appId = id;
	}

	public static void doSingleInit(Activity activity, String id) {
		appId = id;
	}

	public static void doAutoLogin(Activity activity, IAuthResult callback) {
		getStData(activity, callback);
	}

	public static void getStData(Activity activity, IAuthResult callback) {
		if (cancelLogin) {
			cancelLogin = false;
			callback.onFinished(false, "cancel");
		} else {
			callback.onFinished(true, token != null ? token : "lnv-" + appId);
		}
	}

	public static void doPay(Activity activity, String appKey, GamePayRequest request, IPayResult callback) {
		lastOrderId = String.valueOf(request.params.get("exorderno"));
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			callback.onPayResult(1001, Integer.toHexString((request.params + appKey).hashCode()), "ok");
		} else {
			callback.onPayResult(1003, null, "cancel");
		}
	}

	public static void doQuit(Activity activity, IQuitCallback callback) {
		callback.onFinished("");
	}
}
