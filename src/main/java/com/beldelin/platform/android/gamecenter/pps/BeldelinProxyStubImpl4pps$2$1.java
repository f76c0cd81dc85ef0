package com.beldelin.platform.android.gamecenter.pps;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.pps.sdk.platform.PPSPlatform;

final class BeldelinProxyStubImpl4pps$2$1 implements Beldelin.RegistListener {
	private BeldelinProxyStubImpl4pps$2 parentListener;
	private final Activity activity;
	private final Beldelin.LoginListener loginListener;
	
	BeldelinProxyStubImpl4pps$2$1(BeldelinProxyStubImpl4pps$2 parentListener, Activity activity, Beldelin.LoginListener loginListener) {
		this.parentListener = parentListener;
		this.activity = activity;
		this.loginListener = loginListener;
	}
	
	@Override
	public final void onComplete(int responseCode, final String message,
			BeldelinEntity entity) {
		BeldelinToastUtil.hideProgressDialog();
		if (responseCode == 0) {
			activity.runOnUiThread(new KunlunProxyStubImpl4ppsClosure2x1x1(activity));
		}
		loginListener.onComplete(responseCode, message, entity);
		int serverId = parentListener.proxyStub.beldelinProxy.getMetaData().getInt("Beldelin.serverId");
		if(responseCode == 0 && serverId > 0) {
			PPSPlatform.getInstance().enterGame(activity, "ppsmobile_s" + serverId);
		}
	}
}
