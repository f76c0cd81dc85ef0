// Stand-in for the Kugou game SDK: only the members this project calls; not the vendor's code.
package com.kugou.game.sdk.api.online;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.kugou.game.sdk.api.common.DynamicParamsProvider;
import com.kugou.game.sdk.api.common.OnExitListener;
import com.kugou.game.sdk.api.common.OnPlatformEventListener;
import com.kugou.game.sdk.api.common.User;

public class KGPlatform {
	/** The signed-in Kugou user name; a test may set it, else it is made from the init input. */
	public static String userName;
	/** Set by a test or the start: the next sign-in is cancelled (back to game). */
	public static boolean cancelLogin;
	/** Set by a test only: the next recharge is paid. */
	public static boolean nextPaid;
	/** The order id the SDK got for the last payment, for tests. */
	public static String lastOrderId;
	/** The last role level sent, for tests. */
	public static int lastRoleLevel;
	private static OnPlatformEventListener listener;
	private static DynamicParamsProvider provider;
	private static OnlineConfig config;
	private static User currentUser;

	public static void init(Context context, OnlineConfig cfg, OnPlatformEventListener l, DynamicParamsProvider p) {
		config = cfg;
		listener = l;
		provider = p;
	}

	public static void enterGame(Activity activity) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onEventOccur(7, new Bundle());
			return;
		}
		currentUser = new User(userName != null ? userName : "kg-" + config.appId, System.currentTimeMillis() / 1000);
		listener.onEventOccur(1, new Bundle());
	}

	public static User getCurrentUser() {
		return currentUser;
	}

	public static void showWelcomeDialog(Activity activity) {
	}

	public static void enterUserCenter(Activity activity) {
	}

	public static void enterRechargeCenter(Activity activity, int yuan) {
		final boolean paid = nextPaid;
		nextPaid = false;
		// the SDK asks the game for an order id off the main thread, then reports on the main thread
		new Thread(new Runnable() {
			public void run() {
				lastOrderId = provider.createNewOrderId();
				final boolean ok = paid && lastOrderId != null && lastOrderId.length() > 0;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						listener.onEventOccur(ok ? 6 : 7, new Bundle());
					}
				});
			}
		}).start();
	}

	public static void exitGame(Activity activity, String roleName, int roleLevel, OnExitListener l) {
		l.exitGame();
	}

	public static void sendEnterGameStatics(String roleName, int roleLevel) {
		lastRoleLevel = roleLevel;
	}
}
