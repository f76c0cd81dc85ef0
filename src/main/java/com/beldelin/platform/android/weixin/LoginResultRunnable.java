/*
 * Holds a login result code, message and entity, and hands them to the proxy's login listener when
 * run, so that the listener call can happen later than construction.
 */
package com.beldelin.platform.android.weixin;

import com.beldelin.platform.android.BeldelinEntity;

final class LoginResultRunnable implements Runnable {

	private final int result;
	private final String message;
	private final BeldelinEntity entity;

	private LoginRegistListener listener;

	LoginResultRunnable(LoginRegistListener listener, int resultCode,
			String message, BeldelinEntity entity) {
		this.listener = listener;
		this.result = resultCode;
		this.message = message;
		this.entity = entity;
	}

	@Override
	public void run() {
		listener.proxy.mLoginListener.onComplete(result, message, entity);
	}
}
