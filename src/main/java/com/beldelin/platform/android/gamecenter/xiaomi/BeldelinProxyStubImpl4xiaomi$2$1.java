package com.beldelin.platform.android.gamecenter.xiaomi;

import android.app.Activity;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

final class BeldelinProxyStubImpl4xiaomi$2$1 implements Runnable {
    private BeldelinProxyStubImpl4xiaomi$2 orderCallback;
    private final int price;
    private final Activity activity;
    private final String orderId;
    private final String cpUserInfo;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;

    BeldelinProxyStubImpl4xiaomi$2$1(BeldelinProxyStubImpl4xiaomi$2 orderCallback, int price, Activity activity, String orderId, String cpUserInfo, Beldelin.PurchaseDialogListener purchaseDialogListener) {
        this.orderCallback = orderCallback;
        this.price = price;
        this.activity = activity;
        this.orderId = orderId;
        this.cpUserInfo = cpUserInfo;
        this.purchaseDialogListener = purchaseDialogListener;
    }

    public final void run() {
        // 价格除以 100 作为米币数量
        int amount = this.price / 100;
        MiBuyInfoOnline miBuyInfoOnline = new MiBuyInfoOnline();
        miBuyInfoOnline.setCpOrderId(this.orderId);
        miBuyInfoOnline.setCpUserInfo(this.cpUserInfo);
        miBuyInfoOnline.setMiBi(amount);
        Bundle bundle = this.orderCallback.stub.beldelinProxy.roleInfo;
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putString("roleId", Beldelin.BELDELIN_USER_ENTITY.getUserId());
            bundle.putString("serverName", Beldelin.SERVER_ID);
        }

        MiCommplatform.getInstance().miUniPayOnline(this.activity, miBuyInfoOnline, bundle, (new BeldelinProxyStubImpl4xiaomi$3(this.orderCallback.stub, this.orderId, this.purchaseDialogListener, this.activity)));
    }
}
