package com.beldelin.platform.android.gamecenter.kaopu;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class BeldelinProxyStubImpl4kaopu$2$1 implements Beldelin.RegistListener{
private final Beldelin.LoginListener loginListener;

BeldelinProxyStubImpl4kaopu$2$1(Beldelin.LoginListener loginListener) {
   this.loginListener = loginListener;
}

public final void onComplete(int val, String msg, BeldelinEntity entity) {
	BeldelinToastUtil.hideProgressDialog();
	loginListener.onComplete(val, msg, entity);
}
}
