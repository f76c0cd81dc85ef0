package com.beldelin.platform.android.gamecenter.zeyu;

import android.app.Activity;

import com.zeyu.sdk.ZeyuSDKAccountSwitchListener;
import com.zeyu.sdk.object.ZeyuUserInfo;
import com.zeyu.sdk.ui.view.ToolBar;

final class BeldelinProxyStubImpl4zeyu$4 implements Runnable {
    private BeldelinProxyStubImpl4zeyu stub;
    private final Activity activity;

    BeldelinProxyStubImpl4zeyu$4(BeldelinProxyStubImpl4zeyu Beldelin_Stub, Activity activity) {
    	this.stub = Beldelin_Stub;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.stub.toolBar == null) {
        	this.stub.toolBar = new ToolBar(this.activity, 4);
        	this.stub.toolBar.setZeyuSDKAccountSwitchListener(new ZeyuSDKAccountSwitchListener() {
                public final void onAccountSwitched(final ZeyuUserInfo userinfo) {
                    if (stub.beldelinProxy.logoutListener != null) {
                        stub.beldelinProxy.logoutListener.onLogout(userinfo);
                    }
                    BeldelinProxyStubImpl4zeyu.loginWithUserInfo(stub, userinfo);
                }
            });
        	this.stub.toolBar.show();
        }
    }
}
