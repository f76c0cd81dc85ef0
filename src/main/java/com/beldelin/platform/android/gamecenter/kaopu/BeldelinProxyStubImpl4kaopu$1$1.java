package com.beldelin.platform.android.gamecenter.kaopu;

import android.app.Activity;

import com.kaopu.supersdk.callback.KPLogoutCallBack;

final class BeldelinProxyStubImpl4kaopu$1$1 implements KPLogoutCallBack {
   private BeldelinProxyStubImpl4kaopu$1 authCallback;
   private final Activity activity;

   BeldelinProxyStubImpl4kaopu$1$1(BeldelinProxyStubImpl4kaopu$1 authCallback, Activity activity) {
      this.authCallback = authCallback;
      this.activity = activity;
   }

   public final void onLogout() {
      if(authCallback.stub.beldelinProxy.logoutListener != null) {
    	  authCallback.stub.beldelinProxy.logoutListener.onLogout("success");
      }

      authCallback.stub.doLogin(this.activity, authCallback.stub.mLoginListener);
   }

   public final void onSwitch() {
      if(authCallback.stub.beldelinProxy.logoutListener != null) {
    	  authCallback.stub.beldelinProxy.logoutListener.onLogout("success");
      }

      authCallback.stub.doLogin(this.activity, authCallback.stub.mLoginListener);
   }
}
