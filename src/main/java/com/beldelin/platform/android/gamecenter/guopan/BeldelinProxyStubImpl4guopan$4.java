package com.beldelin.platform.android.gamecenter.guopan;

import android.app.Activity;

import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.IGPPayObsv;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

final class BeldelinProxyStubImpl4guopan$4 implements IGPPayObsv {
    BeldelinProxyStubImpl4guopan$4(Beldelin.PurchaseDialogListener purchaseDialogListener, Activity activity) {
        this.purchaseDialogListener = purchaseDialogListener;
        this.activity = activity;
    }

    public final void onPayFinish(GPPayResult controller) {
        final String msg;
        switch (controller.mErrCode) {
            case -2:
                msg = "参数错误";
                this.purchaseDialogListener.onComplete(1, "参数错误");
                break;
            case -1:
                msg = "无登陆";
                this.purchaseDialogListener.onComplete(1, "无登陆");
                break;
            case 0:
                msg = "购买成功";
                this.purchaseDialogListener.onComplete(0, "购买成功");
                break;
            case 1:
                msg = "用户被限制";
                this.purchaseDialogListener.onComplete(1, "用户被限制");
                break;
            case 2:
                msg = "余额不足";
                this.purchaseDialogListener.onComplete(1, "余额不足");
                break;
            case 3:
                msg = "该订单已经完成";
                this.purchaseDialogListener.onComplete(1, "该订单已经完成");
                break;
            case 4:
                msg = "用户取消";
                this.purchaseDialogListener.onComplete(2, "用户取消");
                break;
            case 5:
                msg = "服务器错误";
                this.purchaseDialogListener.onComplete(1, "服务器错误");
                break;
            case 6:
                msg = "后台正在轮循购买";
                break;
            case 7:
                msg = "后台购买成功";
                this.purchaseDialogListener.onComplete(0, "后台购买成功");
                break;
            case 8:
                msg = "后台购买超时";
                this.purchaseDialogListener.onComplete(1, "后台购买超时");
                break;
            case 1000:
                msg = "其他错误";
                this.purchaseDialogListener.onComplete(1, "其他错误");
                break;
            default:
                msg = "购买失败：" + controller.toString();
                this.purchaseDialogListener.onComplete(1, msg);
        }

        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "onPayFinish:" + controller.mErrCode + ',' + msg);
        BeldelinToastUtil.showMessage(this.activity, msg);
    }

    private final Beldelin.PurchaseDialogListener purchaseDialogListener;
    private final Activity activity;
}
