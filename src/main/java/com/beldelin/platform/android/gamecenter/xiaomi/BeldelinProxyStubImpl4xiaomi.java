/*
 * Connects the platform-neutral Beldelin game SDK to the Xiaomi game-center SDK for setup, login,
 * role info and online payment. init builds a MiAppInfo from manifest meta-data and starts
 * MiCommplatform. doLogin sends the Xiaomi uid and session to Beldelin.thirdPartyLogin. purchase
 * asks the server for an order, then OrderCreatedListener, StartPayTask and PayProcessListener
 * start the Xiaomi payment on the UI thread and report its result. init must run before doLogin,
 * reLogin and purchase, because they read appInfo and beldelinProxy, which only init assigns.
 */
package com.beldelin.platform.android.gamecenter.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * BeldelinProxyStubImpl4xiaomi 小米平台接口的实现
 */
public class BeldelinProxyStubImpl4xiaomi implements BeldelinProxyStub {
	/**
	 * Null until init runs; doLogin reads its app id into the login payload, so init has to come
	 * first.
	 */
	public MiAppInfo appInfo;
	
    /**
     * Role fields gathered across submitRoleInfo calls; a key set by an earlier call stays until a
     * later call supplies a new value for it.
     */
    private Bundle mBundle;
    
    /**
     * Assigned only in init; reLogin and the payment helpers read the logout listener, purchase
     * listener and role info through it.
     */
    BeldelinProxy beldelinProxy;

    /**
     * 初始化小米 SDK
     */
    public void init(final Activity activity, Beldelin.initCallback initCallback) {
    	beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4xiaomi", "init");

        // Bundle.getBoolean returns false when the key is absent, so a missing entry selects
        // portrait orientation.
        boolean isLandScape = beldelinProxy.getMetaData().getBoolean("Beldelin.xiaomi.isLandScape");

        appInfo = new MiAppInfo();
        // String.valueOf turns whatever type the meta-data entry holds into text; a numeric
        // manifest value is stored as a number, not a string.
        appInfo.setAppId(
                String.valueOf(beldelinProxy.getMetaData().get("Beldelin.xiaomi.appId"))
        );
        appInfo.setAppKey(beldelinProxy.getMetaData().getString("Beldelin.xiaomi.appKey"));
        appInfo.setAppType(MiAppType.online);
        appInfo.setOrientation(isLandScape ? ScreenOrientation.horizontal : ScreenOrientation.vertical);

        // The SDK receives the application context, so it does not hold on to this activity.
        MiCommplatform.Init(activity.getApplicationContext(), appInfo);

        // The same orientation is also applied to the SDK instance after Init has created it.
        MiCommplatform.getInstance().update_screen_orientation(isLandScape ? ScreenOrientation.horizontal : ScreenOrientation.vertical);
        
        // 检查更新
        XiaomiUpdateAgent.update(activity);

        // Success is reported with code 0 as soon as these calls return; nothing here checks the
        // result of the init or update call.
        initCallback.onComplete(0, "finish");

    }

    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiaomi", "onCreate");
    }

    /**
     *  登录接口
     */
    public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiaomi", "login");

        MiCommplatform.getInstance().miLogin(
                activity,
                new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo info) {
                        BeldelinUtil.logd("KunlunProxyStubImpl4xiaomi", "finishLoginProcess:" + code);
                        // Xiaomi codes map to Beldelin codes as follows: 0 goes on to the platform
                        // login, -102 becomes -101, -12 (cancel) becomes -102, -18006 gets no
                        // callback at all, and any other code becomes -103.
                        switch (code) {
                            case 0:
                                //获取用户的登陆后的 UID（即用户唯一标识）
                                long uid = info.getUid();
                                //获取用户的登录的 Session
                                String sessionId = info.getSessionId();

                                // Each entry is one string holding the key, a quote-colon-quote
                                // separator and the value, e.g. appid, then ":", then the app id;
                                // BeldelinUtil.listToJson builds the login payload from these
                                // pairs.
                                List<String> params = new ArrayList<String>();
                                params.add("appid\":\"" + appInfo.getAppId());
                                params.add("token\":\"" + sessionId);
                                params.add("uid\":\"" + uid);
                                String loginData = BeldelinUtil.listToJson(params);

                                // ThirdPartyLoginListener hides this dialog when the platform
                                // login completes, whether it succeeds or fails.
                                BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
                                Beldelin.thirdPartyLogin(activity, loginData, "xiaomi", Beldelin.DEBUG_MODE, new ThirdPartyLoginListener(loginListener));
                                break;
                            // 登录失败
                            case -102:
                                loginListener.onComplete(-101, "登陆失败", null);
                                break;
                            // 取消登录
                            case -12:
                                loginListener.onComplete(-102, "取消登录", null);
                                break;
                            // 不处理
                            case -18006:
                                // No callback is made for this code, so the caller's LoginListener
                                // is not called for it.
                                break;
                            default:
                                loginListener.onComplete(-103, "登陆失败", null);
                                break;
                        }
                    }
                }
        );

    }

    /**
     * 先通知登出，再重新登录
     */
    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiaomi", "relogin");
        // The logout listener is only told when one is registered. It hears about the logout
        // before the new login starts.
        if (beldelinProxy.logoutListener != null) {
            beldelinProxy.logoutListener.onLogout("success");
        }
        doLogin(activity, loginListener);
    }

    /**
     * 游戏退出, 不弹出退出页面
     */
    public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiaomi", "exit");
        // Tells the caller that no exit dialog was shown, so the game runs its own exit handling.
        exitCallback.onNodialog();
    }

    /**
     * 提交角色信息接口, 保存到 BeldelinProxy
     *
     * @param bundle 可包含 serverName、roleId、roleName、roleLevel、balance、partyName、vipLevel
     */
    public void submitRoleInfo(Activity ac, Bundle bundle) {
        // Created on first use and then reused, which is what lets values build up across calls.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        if (bundle.containsKey("serverName")) {
            mBundle.putString("serverName", bundle.get("serverName").toString());
        }
        if (bundle.containsKey("roleId")) {
            mBundle.putString("roleId", bundle.get("roleId").toString());
        }
        if (bundle.containsKey("roleName")) {
            mBundle.putString("roleName", bundle.get("roleName").toString());
        }
        if (bundle.containsKey("roleLevel")) {
            // roleLevel is stored under "lv" and vipLevel under "vip"; the other keys keep their
            // names.
            mBundle.putString("lv", bundle.get("roleLevel").toString());
        }
        if (bundle.containsKey("balance")) {
            mBundle.putString("balance", bundle.get("balance").toString());
        }
        if (bundle.containsKey("partyName")) {
            mBundle.putString("partyName", bundle.get("partyName").toString());
        }
        if (bundle.containsKey("vipLevel")) {
            mBundle.putString("vip", bundle.get("vipLevel").toString());
        }

        // The same accumulated bundle is handed over each time, so the proxy sees all fields
        // submitted so far.
        BeldelinProxy.getInstance().setRoleInfo(mBundle);
    }

    /**
     * 计费接口, 用于商品购买
     *
     * @param activity
     * @param goodName 商品名称
     * @param price    商品价格, 除以 100 作为米币数量
     * @param qty      购买数量
     * @param extra    透传数据
     */
    public void purchase(final Activity activity, String goodName, final int price, final int qty, final String extra, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiaomi", "purchase:" + goodName + "," + price + "," + qty + "," + extra);

        // Runs before the order request is sent, so the purchase is prepared before any order
        // callback can arrive.
        Beldelin.prepareSingleChannelPurchase(activity, extra, purchaseDialogListener);

        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        // extra travels on as the Xiaomi cpUserInfo, and price goes on to StartPayTask for the Mi
        // coin conversion.
        Beldelin.getOrder("xiaomi", new OrderCreatedListener(this, activity, purchaseDialogListener, price, extra));
    }

    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiaomi", "onRestart");
    }

    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiaomi", "onResume");
    }

    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiaomi", "onPause");
    }

    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiaomi", "onStop");

    }

    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiaomi", "onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiaomi", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
    }

    /**
     * Closes the login progress dialog and passes the platform login result to the caller
     * unchanged.
     */
    private static final class ThirdPartyLoginListener implements Beldelin.RegistListener {
        private final Beldelin.LoginListener loginListener;

        ThirdPartyLoginListener(Beldelin.LoginListener loginListener) {
            this.loginListener = loginListener;
        }

        public final void onComplete(int resultCode, String message, BeldelinEntity beldelinEntity) {
            BeldelinToastUtil.hideProgressDialog();
            this.loginListener.onComplete(resultCode, message, beldelinEntity);
        }
    }

    /**
     * Receives the server order and holds what StartPayTask needs to start the Xiaomi payment.
     */
    private static final class OrderCreatedListener implements Beldelin.GetOrderListener {
        final Activity activity;
        BeldelinProxyStubImpl4xiaomi stub;
        private final int price;
        private final String cpUserInfo;
        private final Beldelin.PurchaseDialogListener purchaseDialogListener;

        OrderCreatedListener(BeldelinProxyStubImpl4xiaomi stub, Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener, int price, String cpUserInfo) {
            this.stub = stub;
            this.activity = activity;
            this.purchaseDialogListener = purchaseDialogListener;
            this.price = price;
            this.cpUserInfo = cpUserInfo;
        }

        public final void onComplete(int resultCode, String message, BeldelinDataEntity result) {
            // Hidden before the result is checked, so the dialog from purchase closes on both
            // success and failure.
            BeldelinToastUtil.hideProgressDialog();
            if (resultCode == 0) {
                String data = result.getData();

                try {
                    // The server data must be JSON with an order_id field. A parse failure, or a
                    // missing field that raises a JSONException, is reported as -1 with a toast.
                    String orderId = BeldelinUtil.parseJson(data).getString("order_id");
                    // The Xiaomi payment is started through runOnUiThread, not on whatever thread
                    // delivers this callback.
                    this.activity.runOnUiThread(new StartPayTask(this, this.price, this.activity, orderId, this.cpUserInfo, this.purchaseDialogListener));
                } catch (JSONException e) {
                    BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
                    this.purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                }
            } else {
                BeldelinToastUtil.showMessage(this.activity, message);
                // A failed order request passes the server's own code and message to the caller,
                // after showing the message as a toast.
                this.purchaseDialogListener.onComplete(resultCode, message);
            }

        }
    }

    /**
     * Builds the Xiaomi online purchase from the server order id and starts the payment.
     */
    private static final class StartPayTask implements Runnable {
        private OrderCreatedListener orderListener;
        private final int price;
        private final Activity activity;
        private final String orderId;
        private final String cpUserInfo;
        private final Beldelin.PurchaseDialogListener purchaseDialogListener;

        StartPayTask(OrderCreatedListener orderListener, int price, Activity activity, String orderId, String cpUserInfo, Beldelin.PurchaseDialogListener purchaseDialogListener) {
            this.orderListener = orderListener;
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
            // Uses the role info saved by submitRoleInfo. If none has been submitted, a fallback
            // holds only the user id as roleId and Beldelin.SERVER_ID as serverName.
            Bundle bundle = this.orderListener.stub.beldelinProxy.roleInfo;
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putString("roleId", Beldelin.BELDELIN_USER_ENTITY.getUserId());
                bundle.putString("serverName", Beldelin.SERVER_ID);
            }

            // PayProcessListener keeps the order id so that a successful payment can be reported
            // with it.
            MiCommplatform.getInstance().miUniPayOnline(this.activity, miBuyInfoOnline, bundle, new PayProcessListener(this.orderListener.stub, this.orderId, this.purchaseDialogListener, this.activity));
        }
    }

    private static final class PayProcessListener implements OnPayProcessListener {

        private BeldelinProxyStubImpl4xiaomi stub;
        private final String orderId;
        private final Beldelin.PurchaseDialogListener purchaseDialogListener;
        private final Activity activity;

        PayProcessListener(BeldelinProxyStubImpl4xiaomi stub, String orderId, Beldelin.PurchaseDialogListener purchaseDialogListener, Activity activity) {
            this.stub = stub;
            this.orderId = orderId;
            this.purchaseDialogListener = purchaseDialogListener;
            this.activity = activity;
        }

        /**
         * -18004 becomes -2 and -18003 (cancel) becomes -1. On 0, the global purchase listener
         * gets the order id, then the dialog listener gets 0 and a success toast is shown. Any
         * other code becomes -2.
         */
        public final void finishPayProcess(int code) {
            switch(code) {
                case -18004:
                    this.purchaseDialogListener.onComplete(-2, "mi onPayment error");
                    break;
                case -18003:
                    this.purchaseDialogListener.onComplete(-1, "mi onPayment cancel");
                    break;
                case 0:
                    // The global purchase listener is optional; when one is set, it is notified
                    // before the dialog listener.
                    if(this.stub.beldelinProxy.purchaseListener != null) {
                        this.stub.beldelinProxy.purchaseListener.onComplete(0, this.orderId);
                    }

                    this.purchaseDialogListener.onComplete(0, "mi onPaymentCompleted");
                    BeldelinToastUtil.showMessage(this.activity, "购买成功");
                    break;
                default:
                    this.purchaseDialogListener.onComplete(-2, "mi onPayment error");
                    break;
            }
        }
    }
}
