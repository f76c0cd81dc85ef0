// Stand-in for the Gionee (jinli) game SDK: only the members this project calls; not the vendor's code.
package com.gionee.gamesdk;

import android.app.Activity;

public class GamePlatform {
	/** The signed-in Gionee player; a test may set it, else it is made from the init input. */
	public static String playerId;
	public static String token;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	static String apiKey;

	public interface LoginListener {
		void onSuccess(AccountInfo account);

		void onCancel();

		void onError(Exception e);
	}

	public static void init(Activity activity, String key) {
		apiKey = key;
	}

	public static void loginAccount(Activity activity, boolean auto, LoginListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onCancel();
			return;
		}
		AccountInfo account = new AccountInfo();
		account.mPlayerId = playerId != null ? playerId : "gn-" + apiKey;
		account.mToken = token != null ? token : "gntoken-" + apiKey;
		listener.onSuccess(account);
	}
}
