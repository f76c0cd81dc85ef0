// Stand-in for the TW360 SDK: only the members this project calls; not the vendor's code.
package tw.tw360.sdk;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import tw.tw360.sdk.common.LoginCallback;
import tw.tw360.sdk.common.PurchaseCallback;
import tw.tw360.sdk.entities.TW360Purchase;
import tw.tw360.sdk.entities.TW360User;

public class GameClient {
	/** The signed-in TW360 user name, set by a test; null: one made from the caller's package. */
	public static String username;
	/** Set by a test or the start: the next sign-in is cancelled (the user closes it). */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. Otherwise it fails. */
	public static boolean nextPaid;
	/** The order id of the last payment, for tests. */
	public static String lastOrderId;

	public static void init(Activity activity) {
	}

	public static void login(Activity activity, LoginCallback callback) {
		if (cancelLogin) {
			cancelLogin = false;
			callback.onLoginCallback(false, null);
			return;
		}
		String name = username != null ? username : "tw360-" + activity.getPackageName();
		long time = System.currentTimeMillis() / 1000;
		JSONObject info = new JSONObject();
		try {
			info.put("timestamp", time).put("username", name).put("token", "tw360token-" + name)
					.put("loginValidHash", Integer.toHexString((name + time).hashCode()));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		callback.onLoginCallback(true, new TW360User(info));
	}

	public static void logout() {
	}

	public static void payment(Activity activity, int money, String goodsName, String orderId, String attach, PurchaseCallback callback) {
		lastOrderId = orderId;
		boolean paid = nextPaid;
		nextPaid = false;
		callback.onPurchaseCallback(paid, new TW360Purchase(orderId, paid));
	}
}
