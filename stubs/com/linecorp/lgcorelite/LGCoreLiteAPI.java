// Stand-in for the LINE Game SDK (LGCoreLite): only the members this project calls; not the vendor's code.
package com.linecorp.lgcorelite;

import android.app.Activity;

import com.linecorp.lgcorelite.listener.LGCoreLiteListener;
import com.linecorp.lgcorelite.listener.LGCoreLiteSocialGraphListener;
import com.linecorp.lgcorelite.model.LGLoginData;
import com.linecorp.lgcorelite.state.LGInitState;
import com.linecorp.lgcorelite.state.LGLoginState;

public class LGCoreLiteAPI {
	/** The signed-in LINE user; a test may set it, else it is made from the init input. */
	public static String mid;
	public static String accessToken;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Set by a test: the status the next profile check answers (31 = the app was unbound). */
	public static int profileStatus = 0;
	private final String appId;
	private final LGCoreLiteListener listener;

	LGCoreLiteAPI(String appId, LGCoreLiteListener listener) {
		this.appId = appId;
		this.listener = listener;
	}

	public LGInitState init() {
		return appId == null ? LGInitState.FAILED : LGInitState.SUCCESS;
	}

	public void login(Activity activity) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onLoginResult(LGLoginState.CANCELED, null, null);
			return;
		}
		String id = mid != null ? mid : "line-" + appId;
		listener.onLoginResult(LGLoginState.SUCCESS, new LGLoginData(id, accessToken != null ? accessToken : "linetoken-" + id), null);
	}

	public void getMyProfile(LGCoreLiteSocialGraphListener l) {
		l.onGetMyProfileAsyncComplete(profileStatus, profileStatus == 0 ? "ok" : "error", null);
	}
}
