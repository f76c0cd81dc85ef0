package com.beldelin.platform.android.gamecenter.guopan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPUserObsv;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * DESC: 果盘平台实现
 */
public class BeldelinProxyStubImpl4guopan implements BeldelinProxyStub {

    private BeldelinProxy beldelinProxy;
    private String appid;
    private String appkey;
    private Activity mActivity;

    /*调起果盘支付，价格以分为单位*/
    static void pay(Activity activity, String orderId, String itemName, int price,
            Beldelin.PurchaseDialogListener purchaseDialogListener) {
        GPSDKGamePayment payment = new GPSDKGamePayment();
        payment.mItemName = itemName;
        payment.mPaymentDes = itemName;
        payment.mItemPrice = price / 100f;
        payment.mCurrentActivity = activity;
        payment.mSerialNumber = orderId;
        payment.mItemId = price + "";
        payment.mReserved = orderId;
        GPApiFactory.getGPApi().buy(payment, new BeldelinProxyStubImpl4guopan$4(purchaseDialogListener, activity));
    }

    /*初始化SKD*/
    final void initSdk2(Activity activity, final Beldelin.initCallback initCallback) {
        GPApiFactory.getGPApi().initSdk(activity, appid, appkey,
                new BeldelinProxyStubImpl4guopan$1(this, initCallback, activity));
    }

    @Override
    public void doLogin(Activity activity, final Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "login");
        this.mActivity = activity;
        final BeldelinProxyStubImpl4guopan impl = this;

        GPApiFactory.getGPApi().login(this.mActivity, new IGPUserObsv() {
            public void onFinish(GPUserResult userResult) {
                if (userResult == null || userResult.mErrCode != 0) {
                    loginListener.onComplete(101, "登录失败", null);
                    return;
                }
                List<String> values = new ArrayList<String>();
                values.add("appid\":\"" + appid);
                values.add("uid\":\"" + GPApiFactory.getGPApi().getLoginUin());
                values.add("token\":\"" + GPApiFactory.getGPApi().getLoginToken());
                String data = BeldelinUtil.listToJson(values);
                BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
                Beldelin.thirdPartyLogin(impl.mActivity, data, "guopan", Beldelin.DEBUG_MODE,
                        new BeldelinProxyStubImpl4guopan$2$1(loginListener));
            }
        });
    }

    @Override
    public void exit(final Activity activity, final Beldelin.ExitCallback exitCallback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "exit");
        GPApiFactory.getGPApi().exit(new BeldelinProxyStubImpl4guopan$5(exitCallback));
    }

    @Override
    public void init(Activity activity, Beldelin.initCallback initCallback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "init");
        this.beldelinProxy = BeldelinProxy.getInstance();
        GPApiFactory.getGPApi().setLogOpen(beldelinProxy.getMetaData().getBoolean("Beldelin.guopan.logOpen"));
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "SDK version:" + GPApiFactory.getGPApi().getVersion());
        appid = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.guopan.appid"));
        appkey = beldelinProxy.getMetaData().getString("Beldelin.guopan.appkey");
        initSdk2(activity, initCallback);
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "onCreate");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "onDestroy");
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "onPause");
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "onResume");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "onStop");
    }

    @Override
    public void purchase(final Activity activity, final String itemName, final int price, int count, String serialNumber, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "purchase:" + itemName + "," + price + "," + count + "," + serialNumber);

        Beldelin.prepareSingleChannelPurchase(activity, serialNumber, purchaseDialogListener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("guopan", new BeldelinProxyStubImpl4guopan$3(this, activity, purchaseDialogListener, itemName, price));

    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
        // 切换账号
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "relogin");
        GPApiFactory.getGPApi().logout();
        if (beldelinProxy.logoutListener != null) {
            beldelinProxy.logoutListener.onLogout("success");
        }
        doLogin(activity, loginListener);
    }
}
