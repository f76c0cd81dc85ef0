/*
 * Handles the platform's result after a store purchase has been reported. It hides the loading
 * dialog, tells the user the outcome by toast and log, and then ends the purchase flow.
 */
package com.beldelin.platform.android.tstorev13;

import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

final class PlatformPurchaseListener implements Beldelin.PurchaseListener {
    private final Context context;

    PlatformPurchaseListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onComplete(int result, String msg) {
        BeldelinToastUtil.hideProgressDialog();
        // Only result 0 counts as success; every other code shows the fallback message and logs
        // msg.
        switch (result) {
            case 0:
                BeldelinUtil.logd(TStoreIAP.class.getName(), ":tStorePurchasePlatFormV13 T-STORE Pay Success.");
                BeldelinToastUtil.showMessage(context, "충전 성공");
                break;
            default:
                BeldelinToastUtil.showMessage(context, "결제 성공, 만약 게임 머니를 수령받지 못하셨다면 고객센터와 연락하세요.");
                BeldelinUtil.logd(TStoreIAP.class.getName(), ":doSaveUnFinishedTStroePurchaseV13 T-STORE Pay error." + msg);
                break;
        }
        // Runs after either branch, so the purchase flow is closed whatever the result.
        Beldelin.purchaseClose("Tstore tStorePurchasePlatFormV13 onComplete");
    }
}
