package com.beldelin.platform.android.gamecenter.qihoodanji;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

final class BeldelinProxyStubImpl4qihoodanji$4 implements Beldelin.RegistListener {
	private BeldelinProxyStubImpl4qihoodanji owner;
	private final Beldelin.LoginListener loginListener;
	BeldelinProxyStubImpl4qihoodanji$4(BeldelinProxyStubImpl4qihoodanji owner, final Beldelin.LoginListener loginListener) {
		this.owner = owner;
		this.loginListener = loginListener;
	}
	@Override
	public final void onComplete(int status, String message, final BeldelinEntity user) {
		BeldelinToastUtil.hideProgressDialog();
		if(status == 0){
			try {
				BeldelinProxyStubImpl4qihoodanji.qihoo_userid = BeldelinUtil.parseJson(user.getThirdPartyData()).optString("sid", "");
				owner.beldelinProxy.getMetaData().putString("Beldelin.qihoo.userId", BeldelinProxyStubImpl4qihoodanji.qihoo_userid);
				owner.beldelinProxy.getMetaData().putString("Beldelin.qihoo.accessToken", BeldelinProxyStubImpl4qihoodanji.access_token);
			} catch (JSONException e) {
			}
		}
		loginListener.onComplete(status, message, user);
	}
}
