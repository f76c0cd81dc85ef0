// Stand-in for the Taiwan Mobile IAP SDK: only the members this project calls; not the vendor's code.
package com.taiwanmobile.pt.iap;

import android.app.Activity;

import com.twm.android.ssoutil.LoginData;

public abstract class inAppPurchase {
	/** Only a test sets this: the code of the next billing answer, once ("0" = paid). Default "-1", cancelled. */
	public static String nextBillingCode;

	private String iapType, rCode, rDesc, transId;

	public abstract void onReturnResult();

	protected String getIAPType() {
		return iapType;
	}

	protected String getRCode() {
		return rCode;
	}

	protected String getRDesc() {
		return rDesc;
	}

	protected String getTransId() {
		return transId;
	}

	private void answer(String type, String code, String desc, String id) {
		iapType = type;
		rCode = code;
		rDesc = desc;
		transId = id;
		onReturnResult();
	}

	public void getIAPInfo(Activity activity, LoginData loginData, String goodsId, String type, String extra) {
		if (loginData == null || !"0".equals(loginData.getRetCode()) || goodsId == null) {
			answer("aa", "-2", "not signed in or no goods id", null);
		} else {
			answer("aa", "0", "ok", "T" + Integer.toHexString((loginData.getUid() + goodsId + System.nanoTime()).hashCode()));
		}
	}

	public void getBillingInfo(Activity activity, LoginData loginData, String transId) {
		String code = nextBillingCode != null ? nextBillingCode : "-1";
		nextBillingCode = null;
		answer("billing", code, "0".equals(code) ? "paid" : "cancelled", transId);
	}

	public void getCheckInfo(Activity activity, String transId) {
		answer("check", transId == null ? "-2" : "0", "checked", transId);
	}
}
