package com.beldelin.platform.android.weixin;

import com.beldelin.platform.android.BeldelinEntity;

final class LoginResultRunnable implements Runnable {

	private final int result;
	private final String message;
	private final BeldelinEntity entity;

	private LoginRegistListener outer;

	LoginResultRunnable(LoginRegistListener listener, int resultCode,
			String message, BeldelinEntity entity) {
		this.outer = listener;
		this.result = resultCode;
		this.message = message;
		this.entity = entity;
	}

	@Override
	public void run() {
		outer.proxy.mLoginListener.onComplete(result, message, entity);
	}
}
