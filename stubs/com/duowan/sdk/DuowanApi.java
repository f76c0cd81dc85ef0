// Stand-in for the Duowan (YY) game SDK: only the members this project calls; not the vendor's code.
package com.duowan.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duowan.sdk.listener.DuowanPage;
import com.duowan.sdk.listener.GameListener;
import com.duowan.sdk.listener.PlatformListener;

public class DuowanApi {
	/** The signed-in Duowan user id; a test may set it, else it is made from the app id. */
	public static String userId;
	/** Set by a test or the start: the next sign-in is cancelled (the user closes the login page). */
	public static boolean cancelLogin;
	/** Set by a test only: the next payment is paid. Otherwise the user closes the pay page. */
	public static boolean nextPaid;
	/** The last order handed to the SDK, for tests. */
	public static String lastOrderId;
	/** The game's role-info source, as the game set it. */
	public static GameListener gameListener;
	private static final DuowanApi instance = new DuowanApi();
	private static int appId;
	private PlatformListener listener;

	public static void setAppInfo(Context context, int id) {
		appId = id;
	}

	public static void setDebug(boolean debug) {
	}

	public static void setMenuPos(int xMargin, int yMargin, int gravity) {
	}

	public static void setMenuItems(int items) {
	}

	public static DuowanApi getInstance() {
		return instance;
	}

	public void setPlatformListener(PlatformListener platformListener) {
		listener = platformListener;
	}

	public void openSplashScreen(Activity activity) {
		listener.onSplashComplete();
	}

	public void setLauncherActivity(Activity activity) {
	}

	public void openLogin(Activity activity) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onCancel(DuowanPage.LOGIN);
			return;
		}
		String id = userId != null ? userId : "dw-" + appId;
		listener.onLogin(id, "token-" + id, "");
	}

	public void logout(Activity activity) {
		listener.onLogout();
	}

	public void openExitDialog(Activity activity) {
		// the exit callback is stored after this returns: answer from the main looper
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onExit();
			}
		});
	}

	public void onlinePay(Activity activity, OrderInfo order) {
		lastOrderId = order.orderId;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			listener.onPaySuccess(order.orderId);
		} else {
			listener.onCancel(DuowanPage.PAY);
		}
	}

	public void setGameListener(GameListener game) {
		gameListener = game;
	}

	public void showMenu(Activity activity) {
	}

	public void hideMenu() {
	}

	public void onPause(Activity activity) {
	}

	public void onResume(Activity activity) {
	}
}
