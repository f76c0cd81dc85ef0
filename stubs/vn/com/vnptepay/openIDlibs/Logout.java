// Stand-in for the VNPT ePay OpenID SDK: only the members this project calls; not the vendor's code.
package vn.com.vnptepay.openIDlibs;

import android.content.Context;

public class Logout {
	public static void startLogout(Context context, String secretKey, String clientId) {
	}
}
