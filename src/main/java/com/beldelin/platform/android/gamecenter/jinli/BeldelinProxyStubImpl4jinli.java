/*
 * Connects the host platform's channel-stub contract to a game SDK's login and payment APIs. init
 * must run first, because it caches the BeldelinProxy singleton and creates the GamePayer that
 * later purchases use. Login runs the SDK login, then sends the SDK player id and token, with the
 * configured api key, to Beldelin.thirdPartyLogin, and ThirdPartyLoginListener passes that result
 * back. A purchase puts order extras into Beldelin.PAY_ORDER_EXT and asks for an order.
 * OrderCreatedListener, StartPayRunnable and PayCallback then turn the returned order id and
 * submit time into an SDK payment on the UI thread and report how it ended. Most lifecycle hooks
 * only log.
 */
package com.beldelin.platform.android.gamecenter.jinli;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.gionee.gamesdk.AccountInfo;
import com.gionee.gamesdk.GamePayer;
import com.gionee.gamesdk.GamePlatform;
import com.gionee.gamesdk.OrderInfo;
import com.gionee.gsp.AmigoPayer;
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
import java.util.Objects;

public class BeldelinProxyStubImpl4jinli implements BeldelinProxyStub {
    /**
     * Set in init and null before it, so the login success callback, purchase and reLogin all rely
     * on init having run.
     */
    BeldelinProxy beldelinProxy;
    GamePayer gamePayer;
    AmigoPayer amigoPayer;
    /**
     * playerId and telNo are not assigned anywhere in this class, so purchase sends their initial
     * empty strings.
     */
    private String playerId="";
    private String telNo = "";

    @Override
    public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4jinli", "login");
        GamePlatform.loginAccount(activity, true,
                new GamePlatform.LoginListener() {

                    @Override
                    public void onSuccess(AccountInfo account) {
                        BeldelinUtil.logd("KunlunProxyStubImpl4jinli", "loginAccount onSuccess:"+account.toString());
                        List<String> ls = new ArrayList<>();
                        // Each entry puts a quote, colon and quote between the key and the value.
                        // The outer quotes and braces are not written here.
                        ls.add("appid\":\"" + beldelinProxy.getMetaData().getString("Beldelin.jinli.apiKey"));
                        ls.add("uid\":\""+account.mPlayerId);
                        // Only the token has its double quotes escaped, as backslash-quote, before
                        // being joined into JSON by plain concatenation; the other values go in as
                        // they are. For example, a token a"b becomes a\"b.
                        ls.add("token\":\""+account.mToken.replace("\"", "\\\""));
                        String loginJson = BeldelinUtil.listToJson(ls);
                        // The progress dialog shown here is hidden by ThirdPartyLoginListener when
                        // the server login completes.
                        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
                        Beldelin.thirdPartyLogin(activity, loginJson, "jinli", Beldelin.DEBUG_MODE,
                                new ThirdPartyLoginListener(loginListener));
                    }

                    @Override
                    public void onCancel() {
                        // SDK cancellation reports -100 with a null entity; an SDK error reports
                        // -101 below.
                        loginListener.onComplete(-100, "取消失败",null);
                    }

                    @Override
                    public void onError(Exception e) {
                        loginListener.onComplete(-101, "登录失败",null);
                        BeldelinUtil.logd("KunlunProxyStubImpl4jinli", "登录失败" + e);
                    }
                });
    }

    @Override
    public void exit(Activity activity, Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4jinli", "exit");
        // Exits without showing any channel dialog and leaves the exit path to the caller's
        // onNodialog handling.
        callback.onNodialog();
    }

    @Override
    public void init(Activity activity, Beldelin.initCallback callback) {
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4jinli", "init");
        // The metadata entry Beldelin.jinli.apiKey read here is the same key sent at login, in the
        // purchase extras and in OrderInfo.
        GamePlatform.init(activity, beldelinProxy.getMetaData().getString("Beldelin.jinli.apiKey"));
        // gamePayer is created once here and reused by every StartPayRunnable.
        gamePayer = new GamePayer(activity);
        callback.onComplete(0, "init finish");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4jinli", "onActivityResult: requestCode=" + requestCode
                + ",resultCode=" + resultCode
                + ",data=" + data);
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4jinli", "onCreate");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4jinli", "onDestroy");
        // amigoPayer only exists once a payment has started, so this check skips release when no
        // purchase was made.
        if (amigoPayer != null) {
            amigoPayer.onDestroy();
        }
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4jinli", "onPause");
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4jinli", "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4jinli", "onResume");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4jinli", "onStop");
    }

    @Override
    public void purchase(final Activity activity, String itemName, int uprice, int count, String itemId, Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4jinli", "purchase:" +
                itemName + "," +
                uprice + "," +
                count + "," +
                itemId);
        // Runs before the order extras are built and the order is requested.
        Beldelin.prepareSingleChannelPurchase(
                activity,
                itemId,
                purchaseDialogListener);
        List<String> ls = new ArrayList<>();
        ls.add("player_id\":\"" + playerId);
        ls.add("tel_no\":\"" + telNo);
        ls.add("api_key\":\"" + beldelinProxy.getMetaData().getString("Beldelin.jinli.apiKey"));
        // uprice is divided by 100 as a float, so 600 becomes "6.0" and 199 becomes "1.99" in the
        // extras.
        ls.add("price\":\"" + (uprice / 100.0F));
        ls.add("subject\":\"" + itemName);
        // The extras go into the static Beldelin.PAY_ORDER_EXT rather than being passed to
        // getOrder. A second purchase started before the first order returns replaces them.
        Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(ls);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("jinli", new OrderCreatedListener(this, activity, purchaseDialogListener));
    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4jinli","relogin");
        // Notifies the registered logout listener, if there is one, before starting a fresh SDK
        // login.
        if (beldelinProxy.logoutListener != null) {
            beldelinProxy.logoutListener.onLogout("success");
        }
        doLogin(activity, loginListener);
    }

    /**
     * Passes the server login result back to the caller after closing the progress dialog opened
     * in doLogin.
     */
    private static final class ThirdPartyLoginListener implements Beldelin.RegistListener {
        private final Beldelin.LoginListener loginListener;

        ThirdPartyLoginListener(Beldelin.LoginListener listener) {
            this.loginListener = listener;
        }

        @Override
        public final void onComplete(int code, String msg, BeldelinEntity content) {
            BeldelinToastUtil.hideProgressDialog();
            this.loginListener.onComplete(code, msg, content);
        }
    }

    /**
     * Handles the server's order response. On code 0 it expects JSON data holding order_id and
     * submit_time, and a parse failure or a missing key reports -1 to the purchase listener. Any
     * other code is shown as a toast and forwarded unchanged.
     */
    private static final class OrderCreatedListener implements Beldelin.GetOrderListener {
        BeldelinProxyStubImpl4jinli stub;
        private final Activity activity;
        private final Beldelin.PurchaseDialogListener purchaseDialogListener;

        OrderCreatedListener(BeldelinProxyStubImpl4jinli stub, Activity activity, Beldelin.PurchaseDialogListener listener) {
            this.stub = stub;
            this.activity = activity;
            this.purchaseDialogListener = listener;
        }

        @Override
        public final void onComplete(int code, String msg, BeldelinDataEntity content) {
            BeldelinToastUtil.hideProgressDialog();
            if (code == 0) {
                String data = content.getData();
                try {
                    JSONObject jsonObject = BeldelinUtil.parseJson(data);
                    String orderId = jsonObject.getString("order_id");
                    String submitTime = jsonObject.getString("submit_time");
                    // The payment is started through runOnUiThread, so the SDK call runs on the
                    // activity's UI thread whichever thread delivers this callback.
                    this.activity.runOnUiThread(new StartPayRunnable(this, this.activity, orderId, submitTime, this.purchaseDialogListener));
                } catch (JSONException e) {
                    BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
                    this.purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                }
            } else {
                BeldelinToastUtil.showMessage(this.activity, msg);
                this.purchaseDialogListener.onComplete(code, msg);
            }
        }
    }

    /**
     * Keeps the outer listener only to reach the stub's proxy and payer fields.
     */
    private static final class StartPayRunnable implements Runnable {
        private OrderCreatedListener orderCreatedListener;
        private final Activity activity;
        private final String orderId;
        private final String submitTime;
        private final Beldelin.PurchaseDialogListener purchaseDialogListener;

        StartPayRunnable(OrderCreatedListener orderCreatedListener, Activity activity, String orderId, String submitTime, Beldelin.PurchaseDialogListener listener) {
            this.orderCreatedListener = orderCreatedListener;
            this.activity = activity;
            this.orderId = orderId;
            this.submitTime = submitTime;
            this.purchaseDialogListener = listener;
        }

        @Override
        public final void run() {
            // Each payment creates a new AmigoPayer that replaces the previous one, and onDestroy
            // releases only the latest.
            orderCreatedListener.stub.amigoPayer = new AmigoPayer(this.activity);
            // Throws NullPointerException if init never created gamePayer, and this happens
            // outside the try block below.
            final GamePayer gamePayer = Objects.requireNonNull(orderCreatedListener.stub.gamePayer);
            GamePayer.GamePayCallback callback = new PayCallback(orderCreatedListener.stub, gamePayer, this.activity, this.orderId, this.purchaseDialogListener);
            try {
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setApiKey(orderCreatedListener.stub.beldelinProxy.getMetaData().getString("Beldelin.jinli.apiKey"));
                orderInfo.setOutOrderNo(this.orderId);
                orderInfo.setSubmitTime(this.submitTime);
                // OrderInfo carries the api key, the server order id as the out order number, and
                // the server's submit time.
                orderCreatedListener.stub.gamePayer.pay(orderInfo, callback);
            } catch (Exception e) {
                BeldelinToastUtil.showMessage(this.activity, "充值错误");
                this.purchaseDialogListener.onComplete(0, "充值错误" + e.getMessage());
            }
        }
    }

    /**
     * Each override calls the GamePayCallback method first and then maps the outcome: cancel gives
     * -1, failure gives -2 with the SDK message, and success gives 0.
     */
    private static final class PayCallback extends GamePayer.GamePayCallback {
        private BeldelinProxyStubImpl4jinli stub;
        private final Activity activity;
        private final String orderId;
        private final Beldelin.PurchaseDialogListener purchaseDialogListener;

        PayCallback(BeldelinProxyStubImpl4jinli stub, GamePayer payer, Activity activity, String orderId, Beldelin.PurchaseDialogListener listener) {
            super(payer);
            this.stub = stub;
            this.activity = activity;
            this.orderId = orderId;
            this.purchaseDialogListener = listener;
        }

        @Override
        public final void onPayCancel() {
            super.onPayCancel();
            this.purchaseDialogListener.onComplete(-1, "jinli pay cancel");
        }

        @Override
        public final void onPayFail(String s) {
            super.onPayFail(s);
            this.purchaseDialogListener.onComplete(-2, s + "充值失败！");
        }

        @Override
        public final void onPaySuccess() {
            super.onPaySuccess();
            BeldelinToastUtil.showMessage(this.activity, "充值完成");
            // On success the global purchase listener, if one is registered, receives the server
            // order id before the dialog listener is told.
            if (this.stub.beldelinProxy.purchaseListener != null) {
                this.stub.beldelinProxy.purchaseListener.onComplete(0, this.orderId);
            }
            this.purchaseDialogListener.onComplete(0, "jinli pay success");
        }
    }
}
