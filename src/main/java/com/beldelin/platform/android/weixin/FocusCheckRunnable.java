/*
 * Runnable check that, while the proxy's activity is still open and holds window focus, sends the
 * handler the negated request type, which the handler treats as a cancelled login or payment.
 */
package com.beldelin.platform.android.weixin;

final class FocusCheckRunnable implements Runnable {

	private WeixinActivityControl control;

	FocusCheckRunnable(WeixinActivityControl control) {
		this.control = control;
	}

	@Override
	public void run() {
		// 返回后页面仍未关闭且持有焦点，视为没有收到微信回调
		if (!control.proxy.mActivity.isFinishing()
				&& control.proxy.mActivity.hasWindowFocus()) {
			control.proxy.handler.sendEmptyMessage(-control.proxy.type);
		}
	}

}
