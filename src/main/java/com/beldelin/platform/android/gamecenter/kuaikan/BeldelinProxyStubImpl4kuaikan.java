/*
 * Connects the Beldelin proxy stub interface to the Matrix class. init reads an app id and key
 * from the proxy's metadata and initialises Matrix. Login and account switch open Matrix screens
 * and turn the returned uid into a signed JSON request for Beldelin.thirdPartyLogin. purchase
 * fetches a server order before opening the Matrix pay screen. The proxy reference and the last
 * uid are shared fields, so init must run before the other entry points, and a login must come
 * before purchase for the pay call to carry a user id.
 */
package com.beldelin.platform.android.gamecenter.kuaikan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.awo.gamesdk.utils.DispatcherCallback;
import com.awo.gamesdk.utils.Matrix;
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
 * 快看 实现代码
 */
public class BeldelinProxyStubImpl4kuaikan implements BeldelinProxyStub {

    /**
     * Set only in init; doLogin, purchase and reLogin dereference it, so calling any of them
     * before init throws a NullPointerException.
     */
    BeldelinProxy beldelinProxy;
    /**
     * Holds the uid from the latest successful login or account switch; purchase passes it to the
     * pay screen, and it stays null if no login has succeeded yet.
     */
    String userId;

    /**
     * Result reaches loginListener by one of two paths: code -103 straight away when Matrix
     * returns no uid, or the Beldelin server's answer after thirdPartyLogin.
     */
    @Override
    public void doLogin(Activity activity, final Beldelin.LoginListener loginListener)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4snail", "login" + beldelinProxy.getMetaData().getInt("Beldelin.kuaikan.appId"));

        Matrix.invokeLoginActivity(activity, new DispatcherCallback() {

            @Override
            public void onFinish(String uid, String token, String cmd) {

                // A null or empty uid means the login screen gave no account, so no progress
                // dialog is opened and the failure is reported directly.
                if (uid != null && !uid.equals(""))
                {
                    userId = uid;

                    String appId = String.valueOf(beldelinProxy.getMetaData().getInt("Beldelin.kuaikan.appId"));
                    // Unix time in seconds, which goes both into the signature and into the
                    // request, so the two must use the same value.
                    long time = System.currentTimeMillis() / 1000;
                    String appKey = beldelinProxy.getMetaData().getString("Beldelin.kuaikan.appKey");

                    // Plain concatenation with no separators: appId 1001, uid "u9", time T and key
                    // K give "1001u9" + T + K, which is then MD5-hashed into the token.
                    String paramsstr = String.format("%s%s%s%s", appId, uid, time, appKey);
                    String sign = BeldelinUtil.md5(paramsstr);

                    // Each entry is a key and value joined by the quote-colon-quote separator,
                    // with no outer quotes of its own.
                    List<String> templateStrList = new ArrayList<String>();
                    templateStrList.add("appId\":\"" + appId);
                    templateStrList.add("userId\":\"" + uid);
                    templateStrList.add("time\":\"" + time);
                    templateStrList.add("token\":\"" + sign);
                    String loginJson = BeldelinUtil.listToJson(templateStrList);
                    BeldelinUtil.logd("checkSign",loginJson);

                    // Shown before the asynchronous login request and hidden only inside its
                    // callback, so the dialog stays up until the server answers.
                    BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");

                    Beldelin.thirdPartyLogin(activity, loginJson,
                            "kuaikan", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {

                                @Override
                                public void onComplete(int errorCode, String errorMsg, BeldelinEntity beldelinEntity) {
                                    BeldelinToastUtil.hideProgressDialog();
                                    loginListener.onComplete(errorCode, errorMsg, beldelinEntity);
                                }
                            });
                }
                else
                {
                    loginListener.onComplete(-103, "登陆失败", null);
                }
            }
        });
    }

    /**
     * Shows no exit prompt of its own and returns control at once through onNodialog.
     */
    @Override
    public void exit(Activity activity,
                     Beldelin.ExitCallback exitListener)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4snail", "exit");
        exitListener.onNodialog();
    }
    /**
     * Must be the first call: it caches the proxy singleton that every other method reads, and it
     * initialises Matrix with the same appId and appKey that are later used for signing and
     * paying.
     */
    @Override
    public void init(Activity activity,
                     Beldelin.initCallback initListener)
    {
        beldelinProxy = BeldelinProxy.getInstance();

        BeldelinUtil.logd("KunlunProxyStubImpl4snail", "init");

        Matrix.init(String.valueOf(beldelinProxy.getMetaData().getInt("Beldelin.kuaikan.appId")), beldelinProxy.getMetaData().getString("Beldelin.kuaikan.appKey"));

        // Reports success without waiting for anything, since Matrix.init is called synchronously
        // here.
        initListener.onComplete(0, "finish");
    }

    /**
     * Only logs; login and payment results arrive through the DispatcherCallback instances in this
     * class rather than through activity results.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4snail", "onActivityResult: "
                + "requestCode=" + requestCode + ","
                + "resultCode=" + resultCode + "," + "data=" + data);
    }

    @Override
    public void onCreate(Application application)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4snail", "onCreate");
    }

    @Override
    public void onDestroy(Activity activity)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4snail", "onDestroy");
    }

    @Override
    public void onPause(Activity activity)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4snail", "onPause");
    }

    @Override
    public void onRestart(Activity activity)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4snail", "onRestart");
    }

    @Override
    public void onResume(Activity activity)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4snail", "onResume");
    }

    @Override
    public void onStop(Activity activity)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4snail", "onStop");
    }

    /**
     * Two-stage flow: a server order is fetched first, then the Matrix pay screen is opened with
     * its order_id. listener hears only about order failures; a completed payment is reported
     * through beldelinProxy.purchaseListener.
     */
    @Override
    public void purchase(final Activity activity,
                         String productName,
                         final int price,
                         int appRate,
                         String extra,
                         final Beldelin.PurchaseDialogListener listener)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4snail", "purchase:" + productName + "," + price + "," + appRate + "," + extra);

        // Called before getOrder so that Beldelin has the purchase context, built from the extra
        // value and the listener, for the order request that follows.
        Beldelin.prepareSingleChannelPurchase(activity, extra, listener);

        // Hidden as the first step of the order callback, so it closes on success and on failure
        // alike.
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("kuaikan", new Beldelin.GetOrderListener() {

            public void onComplete(int errorCode, String errorMsg, BeldelinDataEntity entity) {
                BeldelinToastUtil.hideProgressDialog();
                if (errorCode == 0) {
                    String data = entity.getData();
                    try {
                        // A missing order_id raises JSONException as well, which takes the same
                        // error path as malformed data and reports code -1.
                        JSONObject datajson = BeldelinUtil.parseJson(data);
                        final String orderId = datajson.getString("order_id");
                        // The pay screen is started through runOnUiThread, so it opens on the UI
                        // thread whatever thread delivers the order callback.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Integer division of price, e.g. 600 gives a fee of 6, passed as
                                // the pay amount.
                                Integer fee = price/100;
                                String  appId = String.valueOf(beldelinProxy.getMetaData().getInt("Beldelin.kuaikan.appId"));
                                String appKey = beldelinProxy.getMetaData().getString("Beldelin.kuaikan.appKey");
                                BeldelinUtil.logd("KunlunProxyStubImpl4snail", "order id " + orderId);
                                Matrix.invokePayActivity(activity, new DispatcherCallback() {

                                    @Override
                                    public void onFinish(String callbackInfo, String callbackData, String cmd) {
                                        try {
                                            // callbackInfo must be JSON holding integer PayStatus
                                            // and ErrorCode; if either is missing or not valid
                                            // JSON, the catch below shows the failure toast.
                                            JSONObject jobj = new JSONObject(callbackInfo);
                                            int paystatus = jobj.getInt("PayStatus");
                                            int error = jobj.getInt("ErrorCode");
                                            // Only ErrorCode 1 with PayStatus 1 counts as success.
                                            // Codes 0, 2, 5 and 11 show a failure toast, and any
                                            // other code, or code 1 with another PayStatus, does
                                            // nothing.
                                            switch (error)
                                            {
                                                case 0:
                                                {
                                                    BeldelinToastUtil.showMessage(activity, "购买失败");
                                                    break;
                                                }
                                                case 1:
                                                {
                                                    if (paystatus == 1)
                                                    {
                                                        BeldelinUtil.logd("KunlunProxyStubImpl4snail", "pay success");

                                                        // The proxy's purchase listener may be unset, in
                                                        // which case a successful payment is only logged.
                                                        if(beldelinProxy.purchaseListener != null)
                                                        {
                                                            beldelinProxy.purchaseListener.onComplete(0, orderId);
                                                        }
                                                    }
                                                    break;
                                                }
                                                case 2:
                                                {
                                                    BeldelinToastUtil.showMessage(activity, "购买失败");
                                                    break;
                                                }
                                                case 5:
                                                {
                                                    BeldelinToastUtil.showMessage(activity, "购买失败");
                                                    break;
                                                }
                                                case 11:
                                                {
                                                    BeldelinToastUtil.showMessage(activity, "购买失败");
                                                    break;
                                                }
                                            }
                                        }catch (Exception e)
                                        {
                                            BeldelinToastUtil.showMessage(activity, "购买失败");
                                        }
                                    }
                                }, appId, appKey, userId, orderId, "", "", "", "", false, fee, 10, 15, "");
                            }
                        });
                    } catch (JSONException e) {
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        listener.onComplete(-1, "生成订单失败，请稍后再试");
                    }
                } else {
                    BeldelinToastUtil.showMessage(activity, errorMsg);
                    listener.onComplete(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Does the same signing and thirdPartyLogin steps as doLogin, but through the account-switch
     * screen, and first tells any registered logout listener that the current account has ended.
     */
    @Override
    public void reLogin(Activity activity, final Beldelin.LoginListener loginListener)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4snail", "relogin");

        // Fires before the switch screen opens, so the game sees a logout even when the user then
        // cancels and the -103 failure follows.
        if (beldelinProxy.logoutListener != null)
        {
            beldelinProxy.logoutListener.onLogout("success");
        }

        Matrix.invokeSwitchAccountActivity(activity, new DispatcherCallback() {

            @Override
            public void onFinish(String uid, String token, String cmd) {

                if (uid != null && !uid.equals(""))
                {
                    // Replaces the stored uid only when the switch returns an account, so a
                    // cancelled switch leaves the previous userId for later purchases.
                    userId = uid;
                    String appId = String.valueOf(beldelinProxy.getMetaData().getInt("Beldelin.kuaikan.appId"));
                    long time = System.currentTimeMillis() / 1000;
                    String appKey = beldelinProxy.getMetaData().getString("Beldelin.kuaikan.appKey");

                    String paramsstr = String.format("%s%s%s%s", appId, uid, time, appKey);
                    String sign = BeldelinUtil.md5(paramsstr);

                    List<String> templateStrList = new ArrayList<String>();
                    templateStrList.add("appId\":\"" + appId);
                    templateStrList.add("userId\":\"" + uid);
                    templateStrList.add("time\":\"" + time);
                    templateStrList.add("token\":\"" + sign);
                    String loginJson = BeldelinUtil.listToJson(templateStrList);
                    BeldelinUtil.logd("checkSign",loginJson);

                    BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");

                    Beldelin.thirdPartyLogin(activity, loginJson,
                            "kuaikan", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {

                                @Override
                                public void onComplete(int errorCode, String errorMsg, BeldelinEntity beldelinEntity) {
                                    BeldelinToastUtil.hideProgressDialog();
                                    loginListener.onComplete(errorCode, errorMsg, beldelinEntity);
                                }
                            });
                }
                else
                {
                    loginListener.onComplete(-103, "登陆失败", null);
                }
            }
        });
    }
}
