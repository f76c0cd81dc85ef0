// Stand-in for the Wandoujia Mario SDK: only the members this project calls; not the vendor's code.
package com.wandoujia.mariosdk.plugin.api.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLogoutFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.WandouAccountListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.LogoutFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

public class WandouGamesApi {
	/** Channel user id of the next sign-in, set by a test; null: one made from the app key id. */
	public static String userId;
	/** Set by a test or the start: the next sign-in is cancelled. */
	public static boolean cancelLogin;
	/** Order id of the last payment our code opened. */
	public static String lastOrderId;

	private final long appKeyId;
	private final String secretKey;
	private WandouAccountListener accountListener;

	WandouGamesApi(long appKeyId, String secretKey) {
		this.appKeyId = appKeyId;
		this.secretKey = secretKey;
	}

	public static class Builder {
		private final long appKeyId;
		private final String secretKey;

		public Builder(Context context, long appKeyId, String secretKey) {
			this.appKeyId = appKeyId;
			this.secretKey = secretKey;
		}

		public WandouGamesApi create() {
			return new WandouGamesApi(appKeyId, secretKey);
		}
	}

	public static void initPlugin(Context context, long appKeyId, String secretKey) {
	}

	public void setLogEnabled(boolean enabled) {
	}

	public void init(Activity activity) {
	}

	public void addWandouAccountListener(WandouAccountListener listener) {
		accountListener = listener;
	}

	public void login(OnLoginFinishedListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.onLoginFinished(LoginFinishType.CANCEL, null);
			return;
		}
		String id = userId != null ? userId : "wdj_" + appKeyId;
		if (accountListener != null) {
			accountListener.onLoginSuccess();
		}
		listener.onLoginFinished(LoginFinishType.LOGIN, new UnverifiedPlayer(id, Integer.toHexString((id + secretKey).hashCode())));
	}

	public void logout(OnLogoutFinishedListener listener) {
		if (accountListener != null) {
			accountListener.onLogoutSuccess();
		}
		listener.onLoginFinished(LogoutFinishType.LOGOUT);
	}

	/** Opens the pay screen; its result comes back to the activity's onActivityResult (see CallbackAdapter). */
	public void pay(Activity activity, String itemName, long priceFen, String orderId) {
		lastOrderId = orderId;
		activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("orderId", orderId), PayActivity.REQUEST_CODE);
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}
}
