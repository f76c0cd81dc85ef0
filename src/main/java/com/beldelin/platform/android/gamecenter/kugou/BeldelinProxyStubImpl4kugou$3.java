package com.beldelin.platform.android.gamecenter.kugou;

import com.kugou.game.sdk.api.online.KGPlatform;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class BeldelinProxyStubImpl4kugou$3 implements Beldelin.RegistListener {
	private final Beldelin.LoginListener loginListener;
	private BeldelinProxyStubImpl4kugou outerStub;
	BeldelinProxyStubImpl4kugou$3(BeldelinProxyStubImpl4kugou outerStub, Beldelin.LoginListener loginListener){
		this.outerStub = outerStub;
		this.loginListener = loginListener;
	}
	public void onComplete(int code, String msg,
			BeldelinEntity kl) {
		BeldelinToastUtil.hideProgressDialog();
		outerStub.mActivity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				KGPlatform.showWelcomeDialog(outerStub.mActivity);

			}

		});
		loginListener.onComplete(code, msg, kl);
	}
}
