package com.beldelin.platform.android.gamecenter.qihoodanji;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;

final class BeldelinProxyStubImpl4qihoodanji$2 implements IDispatcherCallback {
	private final Beldelin.ExitCallback exitCallback;
	BeldelinProxyStubImpl4qihoodanji$2(final Beldelin.ExitCallback exitCallback) {
		this.exitCallback = exitCallback;
	}
	@Override
	public final void onFinished(final String arg0)
	{
		try{
			if (BeldelinUtil.parseJson(arg0).getInt("which") == 2) {
				exitCallback.onComplete();
			}
		}catch(JSONException e){
			exitCallback.onComplete();
		}
	}
}
