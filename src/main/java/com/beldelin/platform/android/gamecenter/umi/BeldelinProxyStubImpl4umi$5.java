package com.beldelin.platform.android.gamecenter.umi;

import com.beldelin.platform.android.Beldelin;

import net.ouwan.umipay.android.api.ExitDialogCallbackListener;

 final class BeldelinProxyStubImpl4umi$5 implements ExitDialogCallbackListener {
	
	private final Beldelin.ExitCallback beldelinExitCallback;

	BeldelinProxyStubImpl4umi$5(Beldelin.ExitCallback beldelinExitCallback) {
		this.beldelinExitCallback = beldelinExitCallback;
	}

	@Override
	public void onExit(int exitCode) {
		if(exitCode==4){
			beldelinExitCallback.onComplete();
		}
		
	}}
