// Stand-in for the VNPT ePay OpenID SDK: only the members this project calls; not the vendor's code.
package vn.com.vnptepay.openID;

import android.app.Activity;

import vn.com.vnptepay.openIDlibs.PaymentInfor;
import vn.com.vnptepay.openIDlibs.UserInfor;

public abstract class Vnptepay {
	/** Channel user id of the next sign-in, set by a test; null: one made from the client id. */
	public static String userId;
	/** Set by a test or the start: the next sign-in ends with an error (the user closed it). */
	public static boolean cancelLogin;

	private final String clientId;
	private final String secretKey;

	public Vnptepay(String clientId, String secretKey, Activity activity) {
		this.clientId = clientId;
		this.secretKey = secretKey;
	}

	public void login() {
		if (cancelLogin) {
			cancelLogin = false;
			onErrorVnptepay("cancel");
			return;
		}
		String id = userId != null ? userId : "vmg_" + clientId;
		onLoginComplete(new UserInfor(id, id, Integer.toHexString((id + secretKey).hashCode())));
	}

	public void logout(Activity activity) {
	}

	public void destroyView() {
	}

	public abstract void onLoginComplete(UserInfor user);

	public abstract void onGetUserInforComplete(UserInfor user, String token);

	public abstract void returnPayment(PaymentInfor payment);

	public abstract void onErrorVnptepay(String error);
}
