package com.beldelin.platform.android.weixin;

final class FocusCheckRunnable implements Runnable {

	private WeixinActivityControl outer;

	FocusCheckRunnable(WeixinActivityControl control) {
		outer = control;
	}

	@Override
	public void run() {
		// 返回后页面仍未关闭且持有焦点，视为没有收到微信回调
		if (!outer.proxy.mActivity.isFinishing()
				&& outer.proxy.mActivity.hasWindowFocus()) {
			outer.proxy.handler.sendEmptyMessage(-outer.proxy.type);
		}
	}

}
