// Stand-in for the Yiyou pay SDK: only the members this project calls; not the vendor's code.
package com.yiyou.paysdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.yiyou.paysdk.bean.User_dto;
import com.yiyou.paysdk.listener.LoginListener;
import com.yiyou.paysdk.listener.PayListener;
import com.yiyou.paysdk.utils.BundelUtils;

public class YiYouPaySdkManager {
	/** Channel user id of the next sign-in, set by a test; null: one made from the SDK's cp and game ids (meta-data cp_id, game_id). */
	public static String userId;
	/** Set by a test or the start: the next sign-in fails (the user gave up). */
	public static boolean cancelLogin;
	/** Set only by a test: the next payment is paid; used once. */
	public static boolean nextPaid;
	/** Pay parameters of the last payment our code opened. */
	public static Bundle lastPayment;

	private static YiYouPaySdkManager instance;
	private String token;
	private String userid;
	private final FloatView floatView = new FloatView();

	/** The floating menu. */
	public static class FloatView {
		public void hide() {
		}
	}

	public static synchronized YiYouPaySdkManager getInstance(Context context) {
		if (instance == null) {
			instance = new YiYouPaySdkManager();
		}
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			BundelUtils.getBundle().putString("cp_id", String.valueOf(meta.get("cp_id")));
			BundelUtils.getBundle().putString("game_id", String.valueOf(meta.get("game_id")));
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return instance;
	}

	public void launchLogin(LoginListener listener) {
		if (cancelLogin) {
			cancelLogin = false;
			listener.fail("cancel");
			return;
		}
		Bundle b = BundelUtils.getBundle();
		userid = userId != null ? userId : "yiyou_" + b.getString("cp_id") + "_" + b.getString("game_id");
		token = Integer.toHexString((userid + b.getString("game_id")).hashCode());
		listener.success(token, new User_dto());
	}

	public void launchChangeAccount() {
		token = null;
		userid = null;
	}

	public void launchExit() {
	}

	public String getToken() {
		return token;
	}

	public String getUserid() {
		return userid;
	}

	public FloatView getFloatView() {
		return floatView;
	}

	public void launchPay(Bundle params, PayListener listener) {
		lastPayment = params;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			listener.success();
		} else {
			listener.fail();
		}
	}
}
