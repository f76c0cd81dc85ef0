/*
 * Connects the Beldelin platform's channel interface to the game SDK reached through GPApiFactory.
 * init reads the app id, key and log switch from the proxy's meta data and starts the SDK. Login
 * passes the SDK's uid and token to Beldelin.thirdPartyLogin. A purchase first asks the platform
 * for an order, then pays it through the SDK, while exit and reLogin forward to the SDK. Results
 * come back through small static observer and runnable classes that carry the game's callback and
 * activity. init must run first, because initSdk, doLogin and reLogin read the appid, appkey and
 * beldelinProxy fields it sets.
 */
package com.beldelin.platform.android.gamecenter.guopan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * DESC: 果盘平台实现
 */
public class BeldelinProxyStubImpl4guopan implements BeldelinProxyStub {

    /**
     * Set in init and read by reLogin for its logout listener, so reLogin depends on init having
     * run.
     */
    private BeldelinProxy beldelinProxy;
    /**
     * Read from meta data in init; used by initSdk and also sent to the platform in the login
     * data.
     */
    private String appid;
    private String appkey;
    /**
     * Set by doLogin so the login callback can show its progress dialog and call thirdPartyLogin
     * on the same activity.
     */
    private Activity mActivity;

    /*调起果盘支付，价格以分为单位*/
    static void pay(Activity activity, String orderId, String itemName, int price,
            Beldelin.PurchaseDialogListener purchaseDialogListener) {
        // price is in cents: for 600 the SDK gets mItemPrice 6.0 and mItemId "600", so items are
        // told apart by price alone.
        GPSDKGamePayment payment = new GPSDKGamePayment();
        payment.mItemName = itemName;
        payment.mPaymentDes = itemName;
        payment.mItemPrice = price / 100f;
        payment.mCurrentActivity = activity;
        // The platform order id goes into both the serial number and the reserved field, which
        // ties the SDK payment to the platform order.
        payment.mSerialNumber = orderId;
        payment.mItemId = price + "";
        payment.mReserved = orderId;
        // The outcome arrives in PayObserver, which reports to the game and shows a toast.
        GPApiFactory.getGPApi().buy(payment, new PayObserver(purchaseDialogListener, activity));
    }

    /*初始化SDK*/
    final void initSdk(Activity activity, final Beldelin.initCallback initCallback) {
        // Also called again from the retry dialog through the stub reference held by InitObserver,
        // reusing the appid and appkey kept from init.
        GPApiFactory.getGPApi().initSdk(activity, appid, appkey,
                new InitObserver(this, initCallback, activity));
    }

    @Override
    public void doLogin(Activity activity, final Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "login");
        this.mActivity = activity;

        // The observer is anonymous so it can reach appid and mActivity on this instance when the
        // SDK answers.
        GPApiFactory.getGPApi().login(this.mActivity, new IGPUserObsv() {
            public void onFinish(GPUserResult userResult) {
                // A null result or any nonzero error code ends login with code 101; the platform
                // is not contacted.
                if (userResult == null || userResult.mErrCode != 0) {
                    loginListener.onComplete(101, "登录失败", null);
                    return;
                }
                // Each entry holds a key and its value joined by the quote-colon-quote text, which
                // listToJson turns into the login data string.
                List<String> values = new ArrayList<String>();
                values.add("appid\":\"" + appid);
                values.add("uid\":\"" + GPApiFactory.getGPApi().getLoginUin());
                values.add("token\":\"" + GPApiFactory.getGPApi().getLoginToken());
                String data = BeldelinUtil.listToJson(values);
                // ThirdPartyLoginListener hides this dialog again before passing the platform's
                // answer to the game.
                BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
                Beldelin.thirdPartyLogin(mActivity, data, "guopan", Beldelin.DEBUG_MODE,
                        new ThirdPartyLoginListener(loginListener));
            }
        });
    }

    @Override
    public void exit(final Activity activity, final Beldelin.ExitCallback exitCallback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "exit");
        // The exit callback runs only if ExitObserver sees result code 1.
        GPApiFactory.getGPApi().exit(new ExitObserver(exitCallback));
    }

    @Override
    public void init(Activity activity, Beldelin.initCallback initCallback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "init");
        this.beldelinProxy = BeldelinProxy.getInstance();
        // Turns SDK logging on or off from the game's meta data before any other SDK call that
        // follows.
        GPApiFactory.getGPApi().setLogOpen(beldelinProxy.getMetaData().getBoolean("Beldelin.guopan.logOpen"));
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "SDK version:" + GPApiFactory.getGPApi().getVersion());
        // String.valueOf lets a meta-data app id stored as a number become its digits; if the key
        // is absent the result is the text "null".
        appid = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.guopan.appid"));
        appkey = beldelinProxy.getMetaData().getString("Beldelin.guopan.appkey");
        // Init ends asynchronously: the callback is answered later from InitResultHandler, not on
        // return from this method.
        initSdk(activity, initCallback);
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only logs; the SDK is given no activity results here.
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
    }

    @Override
    public void onCreate(Application application) {
        // This and the other lifecycle hooks below only log; the SDK receives no lifecycle calls.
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
        // count is only logged and serialNumber only goes to prepareSingleChannelPurchase; the SDK
        // payment uses the platform's own order id.
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "purchase:" + itemName + "," + price + "," + count + "," + serialNumber);

        Beldelin.prepareSingleChannelPurchase(activity, serialNumber, purchaseDialogListener);
        // OrderCreatedListener hides this dialog first thing, on success and failure alike.
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        // price stays in cents until pay divides it by 100.
        Beldelin.getOrder("guopan", new OrderCreatedListener(activity, purchaseDialogListener, itemName, price));

    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
        // 切换账号
        BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "relogin");
        // The game is told of the logout before the new login starts, so it can drop the old
        // session first.
        GPApiFactory.getGPApi().logout();
        if (beldelinProxy.logoutListener != null) {
            beldelinProxy.logoutListener.onLogout("success");
        }
        // Login starts again with the listener passed here, not the one from the first login.
        doLogin(activity, loginListener);
    }

    /** Answers init on the UI thread once the SDK is ready. */
    private static final class InitObserver implements IGPSDKInitObsv {
        /**
         * Keeps the stub so a retry can call initSdk on the same instance and reuse its appid and
         * appkey.
         */
        InitObserver(BeldelinProxyStubImpl4guopan stub, Beldelin.initCallback initCallback, Activity activity) {
            this.stub = stub;
            this.initCallback = initCallback;
            this.activity = activity;
        }

        public final void onInitFinish(GPSDKInitResult result) {
            // Posts through the shared handler so the callback and the alert dialog run there
            // rather than in the SDK's callback thread.
            BeldelinToastUtil.handler.post(new InitResultHandler(this, result, initCallback, activity));
        }

        private final Beldelin.initCallback initCallback;
        private final Activity activity;
        BeldelinProxyStubImpl4guopan stub;


    }

    /** Ends init, or on a network error asks to retry or quit. */
    private static final class InitResultHandler implements Runnable {
        InitResultHandler(InitObserver initObserver, GPSDKInitResult result, Beldelin.initCallback initCallback, Activity activity) {
            this.initObserver = initObserver;
            this.result = result;
            this.initCallback = initCallback;
            this.activity = activity;
        }

        @Override
        public final void run() {
            // Code 0 succeeds, 1 is a network error that opens the dialog, and any other code is
            // passed straight to the game.
            switch (this.result.mInitErrCode) {
                case 0:
                    this.initCallback.onComplete(0, "init finish");
                    return;
                // Returning here leaves the callback unanswered until the user picks retry or
                // quit.
                case 1:
                    // 网络异常时提示重试或退出
                    new AlertDialog.Builder(this.activity).setTitle("网络异常，请检查网络后重试")
                            .setPositiveButton(Beldelin.NOTICE_LANAGE_2,
                                    new RetryInitClickListener(this, this.activity, this.initCallback))
                            .setNegativeButton(Beldelin.NOTICE_LANAGE_3,
                                    new QuitClickListener(this.activity, this.initCallback, this.result))
                            .create().show();
                    return;
                default:
                    // For example, an mInitErrCode of 3 reaches the game as onComplete(3, "init
                    // error").
                    this.initCallback.onComplete(this.result.mInitErrCode, "init error");
            }
        }


        /**
         * Held so the retry listener can reach the stub through initObserver.stub.
         */
        InitObserver initObserver;


        private final GPSDKInitResult result;
        private final Beldelin.initCallback initCallback;
        private final Activity activity;


    }

    /** Runs init again. */
    private static final class RetryInitClickListener implements DialogInterface.OnClickListener {
        private InitResultHandler initResultHandler;
        private final Activity activity;
        private final Beldelin.initCallback initCallback;

        RetryInitClickListener(InitResultHandler initResultHandler, Activity activity, Beldelin.initCallback initCallback) {
            this.initResultHandler = initResultHandler;
            this.activity = activity;
            this.initCallback = initCallback;
        }

        /* 重试初始化 */
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // A retry builds a new InitObserver, so a second network error shows the dialog again
            // and the same callback is answered once init finally settles.
            this.initResultHandler.initObserver.stub.initSdk(this.activity, this.initCallback);
        }
    }

    /** Quits the game and ends init with the SDK's error. */
    private static final class QuitClickListener implements DialogInterface.OnClickListener {
        private final Activity activity;
        private final Beldelin.initCallback initCallback;
        private final GPSDKInitResult result;

        QuitClickListener(Activity activity, Beldelin.initCallback initCallback, GPSDKInitResult result) {
            this.activity = activity;
            this.initCallback = initCallback;
            this.result = result;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // The activity is finished before the game hears of the failure; the code passed is
            // the SDK's, here 1.
            this.activity.finish();
            this.initCallback.onComplete(this.result.mInitErrCode, "init error");
        }
    }

    /** Hands the platform's login answer to the game. */
    private static final class ThirdPartyLoginListener implements Beldelin.RegistListener {
        ThirdPartyLoginListener(Beldelin.LoginListener loginListener) {
            this.loginListener = loginListener;
        }

        @Override
        public final void onComplete(int resultCode, String resultMsg, BeldelinEntity beldelinEntity) {
            // Closes the progress dialog that doLogin opened before calling the platform.
            BeldelinToastUtil.hideProgressDialog();
            this.loginListener.onComplete(resultCode, resultMsg, beldelinEntity);
        }

        private final Beldelin.LoginListener loginListener;

    }

    /** Pays the order the platform created. */
    private static final class OrderCreatedListener implements Beldelin.GetOrderListener {
        OrderCreatedListener(Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener, String itemName, int price) {
            this.activity = activity;
            this.purchaseDialogListener = purchaseDialogListener;
            this.itemName = itemName;
            this.price = price;
        }

        @Override
        public final void onComplete(int resultCode, String message, BeldelinDataEntity beldelinDataEntity) {
            BeldelinToastUtil.hideProgressDialog();
            // Only code 0 carries an order; any other code is shown as a toast and passed to the
            // game unchanged.
            if (resultCode == 0) {
                String data = beldelinDataEntity.getData();

                try {
                    JSONObject json = BeldelinUtil.parseJson(data);
                    // A missing "order_id" key throws JSONException and ends the purchase with -1.
                    String orderId = json.getString("order_id");
                    // runOnUiThread makes the SDK payment start on the activity's UI thread,
                    // whichever thread delivers this callback.
                    this.activity.runOnUiThread(
                            new StartPayment(
                                    this.activity,
                                    orderId,
                                    this.itemName,
                                    this.price,
                                    this.purchaseDialogListener));
                } catch (JSONException e) {
                    BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
                    // The game gets -1 here, a code the SDK results in PayObserver never use.
                    this.purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                    return;
                }
            } else {
                BeldelinToastUtil.showMessage(this.activity, message);
                this.purchaseDialogListener.onComplete(resultCode, message);
            }
        }

        private final Activity activity;

        private final Beldelin.PurchaseDialogListener purchaseDialogListener;
        private final String itemName;
        private final int price;
    }

    /** Starts the SDK's payment on the UI thread. */
    private static final class StartPayment implements Runnable {
        StartPayment(Activity activity, String orderId, String itemName, int price, Beldelin.PurchaseDialogListener purchaseDialogListener) {
            this.activity = activity;
            this.orderId = orderId;
            this.itemName = itemName;
            this.price = price;
            this.purchaseDialogListener = purchaseDialogListener;
        }

        @Override
        public final void run() {
            // pay hands the result to a PayObserver built around the same listener and activity.
            BeldelinProxyStubImpl4guopan.pay(this.activity, this.orderId, this.itemName, this.price,
                    this.purchaseDialogListener);
        }

        private final Activity activity;

        private final String orderId;
        private final String itemName;
        private final int price;
        private final Beldelin.PurchaseDialogListener purchaseDialogListener;

    }

    /** Shows and reports the payment's result. */
    private static final class PayObserver implements IGPPayObsv {
        PayObserver(Beldelin.PurchaseDialogListener purchaseDialogListener, Activity activity) {
            this.purchaseDialogListener = purchaseDialogListener;
            this.activity = activity;
        }

        public final void onPayFinish(GPPayResult result) {
            final String msg;
            // Game codes: 0 for success (SDK codes 0 and 7), 2 for a user cancel (4), and 1 for
            // every other failure.
            switch (result.mErrCode) {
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
                    // Code 6 means the SDK is still polling, so only the toast is shown and the
                    // listener is not called.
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
                // Unknown codes go out as failures with the result's text added to the message.
                default:
                    msg = "购买失败：" + result.toString();
                    this.purchaseDialogListener.onComplete(1, msg);
            }

            // Every branch, including code 6, reaches the log and the toast.
            BeldelinUtil.logd("KunlunProxyStubImpl4guopan", "onPayFinish:" + result.mErrCode + ',' + msg);
            BeldelinToastUtil.showMessage(this.activity, msg);
        }

        private final Beldelin.PurchaseDialogListener purchaseDialogListener;
        private final Activity activity;
    }

    /** Ends the game when the user confirms the SDK's exit. */
    private static final class ExitObserver implements IGPExitObsv {
        ExitObserver(Beldelin.ExitCallback exitCallback) {
            this.exitCallback = exitCallback;
        }

        public final void onExitFinish(GPExitResult exitResult) {
            // Only code 1 ends the game through the callback; code 0 and any other code do
            // nothing.
            switch (exitResult.mResultCode) {
                case 1:
                    this.exitCallback.onComplete();
                case 0:
            }
        }

        private final Beldelin.ExitCallback exitCallback;


    }
}
