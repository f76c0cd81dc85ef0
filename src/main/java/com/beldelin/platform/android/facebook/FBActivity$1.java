package com.beldelin.platform.android.facebook;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;

final class FBActivity$1 implements Beldelin.LoginListener {
	private FBActivity activity;

	FBActivity$1(FBActivity fbactivity) {
		this.activity = fbactivity;
	}

	@Override
	public final void onComplete(int error, String message, BeldelinEntity entity) {
		activity.errorCode = error;
		activity.errorMessage = message;
		activity.entity = entity;
		activity.loginInProgress = false;
		activity.finish();
	}
}
