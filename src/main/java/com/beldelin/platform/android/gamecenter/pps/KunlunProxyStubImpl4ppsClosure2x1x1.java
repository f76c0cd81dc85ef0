package com.beldelin.platform.android.gamecenter.pps;

import android.app.Activity;

import com.beldelin.platform.android.BeldelinUtil;

// Runs on the UI thread after a PPS sign-in reached the Beldelin account.
final class KunlunProxyStubImpl4ppsClosure2x1x1 implements Runnable {
	private final Activity activity;

	KunlunProxyStubImpl4ppsClosure2x1x1(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "logged in:" + activity);
	}
}
