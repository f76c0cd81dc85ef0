// Stand-in for the iapppay CoolPad pay SDK: only the members this project calls; not the vendor's code.
package com.iapppay.sdk.main;

import android.app.Activity;

import com.iapppay.interfaces.authentactor.AccountBean;
import com.iapppay.interfaces.callback.IPayResultCallback;

import org.json.JSONObject;

import java.net.URLDecoder;

public class CoolPadPay {
	/** Set by a test only: the next payment is paid. Otherwise the user cancels it. */
	public static boolean nextPaid;
	/** The order id (cporderid) of the last payment handed to the SDK, for tests. */
	public static String lastOrderId;
	/** The user id (appuserid) and the account of the last payment handed to the SDK, for tests. */
	public static String lastUserId;
	public static AccountBean lastAccount;

	public static void init(Activity activity, int screenOrientation, String appId) {
	}

	public static AccountBean buildAccount(Activity activity, String accessToken, String appId, String openId) {
		return new AccountBean();
	}

	public static void startPay(Activity activity, String params, AccountBean account, IPayResultCallback callback) {
		String waresId = null;
		try {
			String transdata = params.substring(params.indexOf("transdata=") + 10, params.indexOf("&sign="));
			JSONObject json = new JSONObject(URLDecoder.decode(transdata, "UTF-8"));
			lastOrderId = json.optString("cporderid");
			lastUserId = json.optString("appuserid");
			waresId = json.optString("waresid");
		} catch (Exception e) {
			lastOrderId = null;
		}
		lastAccount = account;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			callback.onPayResult(0, "success", waresId);
		} else {
			callback.onPayResult(2, "cancel", waresId);
		}
	}
}
