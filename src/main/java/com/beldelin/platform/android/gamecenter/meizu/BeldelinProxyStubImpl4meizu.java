/*
 * Connects the Beldelin channel interface to the MzGameCenterPlatform SDK. init reads the app id
 * and key from the proxy's metadata, starts the SDK and creates the game bar; onPause, onResume
 * and onDestroy then drive the game bar's lifecycle. doLogin runs the SDK login, keeps the
 * returned uid, and passes the app id, uid and session to Beldelin.thirdPartyLogin, whose result
 * goes to the caller's listener. purchase gets an order id from Beldelin.getOrder, then on the UI
 * thread builds an MD5-signed MzBuyInfo and calls payOnline, turning its result codes into
 * listener calls. init must run before the other methods because it sets beldelinProxy, and
 * purchase uses the uid left by the last successful login.
 */
package com.beldelin.platform.android.gamecenter.meizu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.meizu.gamecenter.sdk.MzAccountInfo;
import com.meizu.gamecenter.sdk.MzBuyInfo;
import com.meizu.gamecenter.sdk.MzGameBarPlatform;
import com.meizu.gamecenter.sdk.MzGameCenterPlatform;
import com.meizu.gamecenter.sdk.MzLoginListener;
import com.meizu.gamecenter.sdk.MzPayListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4meizu implements BeldelinProxyStub {

    private static final String TAG = "KunlunProxyStubImpl4meizu";

    /**
     * Created in init. onPause, onResume and onDestroy call methods on it, so they depend on init
     * having run first.
     */
    private MzGameBarPlatform gameBarPlatform;
    /**
     * Set from BeldelinProxy.getInstance() in init. Login, purchase and reLogin read metadata
     * through it, and it holds the purchase and logout listeners.
     */
    BeldelinProxy beldelinProxy;
    /**
     * Handles the SDK login result codes: 0 signs in to Beldelin with the SDK session. Code 2 and
     * every other code report -100 to the listener, and only the other codes include the SDK
     * message.
     */
    @Override
    public void doLogin(Activity activity,final Beldelin.LoginListener listener) {
        BeldelinUtil.logd(TAG, "login");

        MzGameCenterPlatform.login(activity, new MzLoginListener() {

            public void onLoginResult(int code, MzAccountInfo info, String message) {
                BeldelinUtil.logd(TAG, "登录 : " + message + " , code = " + code);
                switch (code) {
                    /**
                     * 登录成功
                     */
                    case 0:
                        // Each entry is the key, then the characters ":", then the value. This is
                        // the form handed to BeldelinUtil.listToJson; for example, app id 123
                        // gives the entry app_id":"123.
                        List<String> params = new ArrayList<String>();
                        params.add("app_id\":\"" + beldelinProxy.getMetaData().get("Beldelin.meizu.appid"));
                        // Stored in the field so purchase can put it in the signature string and
                        // the buy info. A later successful login overwrites it.
                        uid = info.getUid();
                        params.add("uid\":\"" + uid);
                        params.add("session_id\":\"" + info.getSession());
                        String datastring = BeldelinUtil.listToJson(params);
                        // The dialog opened here is closed in the RegistListener callback, before
                        // the caller's listener runs.
                        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
                        Beldelin.thirdPartyLogin(activity, datastring, "meizu",
                                Beldelin.DEBUG_MODE,
                                new Beldelin.RegistListener() {
                                    @Override
                                    public void onComplete(int code, String msg, BeldelinEntity beldelin) {
                                        BeldelinToastUtil.hideProgressDialog();
                                        listener.onComplete(code, msg, beldelin);
                                    }
                                });
                        break;
                    /**
                     * 登陆取消
                     */
                    case 2:
                        // Both cancel and failure report -100. Only the failure message carries
                        // the SDK text, so callers can tell them apart only by msg.
                        listener.onComplete(-100, "取消登录", null);
                        break;
                    default:
                        listener.onComplete(-100, "登录失败 : " + message, null);
                }
            }
        });
    }

    @Override
    public void exit(Activity activity, Beldelin.ExitCallback callback) {
        BeldelinUtil.logd(TAG, "exit");
        // Shows no exit dialog here and reports that through onNodialog.
        callback.onNodialog();
    }

    @Override
    public void init(Activity activity,Beldelin.initCallback callback ) {
        // Must come first, because the metadata lookups below and in the other methods all go
        // through this proxy.
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd(TAG, "init");
        gameBarPlatform = new MzGameBarPlatform(activity, 4);
        appid = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.meizu.appid"));
        appkey = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.meizu.appkey"));
        MzGameCenterPlatform.init(activity.getApplicationContext(), appid, appkey);
        gameBarPlatform.onActivityCreate();
        // Reports success as soon as the SDK init call returns; nothing returned by the SDK is
        // checked.
        callback.onComplete(0, "init finish");
    }

    @Override
    public void onActivityResult(Activity activity, final int requestCode,
                                 final int resultCode, final Intent data) {
        BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode
                + ",resultCode=" + resultCode + ",data=" + data);
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd(TAG, "onCreate");

    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");
        // Logs the SDK account out when the activity is destroyed, then releases the game bar.
        MzGameCenterPlatform.logout(activity);
        gameBarPlatform.onActivityDestroy();

    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd(TAG, "onPause");
        gameBarPlatform.onActivityPause();
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd(TAG, "onRestart");

    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd(TAG, "onResume");
        gameBarPlatform.onActivityResume();
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");

    }

    /**
     * Filled in init from metadata and passed to the SDK init. The empty defaults stay in place
     * until then.
     */
    private String appid  = "";
    private String appkey = "";

    @Override
    public void purchase(final Activity activity,
                         final String productName, final int productPrice,
                         final int appRate, final String productId,
                         final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd(TAG, "purchase:" + productName + ","
                + productPrice + "," + appRate + "," + productId);
        // Registers the dialog listener before the order request. Each branch below ends in one
        // call to purchaseDialogListener.
        Beldelin.prepareSingleChannelPurchase(activity, productId, purchaseDialogListener);
        // Closed at the start of the order callback, whatever code the callback receives.
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("meizu", new Beldelin.GetOrderListener() {

            @Override
            public void onComplete(int code, String msg, BeldelinDataEntity data) {
                BeldelinToastUtil.hideProgressDialog();
                if (code == 0) {

                    JSONObject json;
                    try {
                        // A response without order_id throws JSONException, which is handled below
                        // as an order failure.
                        json = BeldelinUtil.parseJson(data.getData());
                        final String orderid = json.getString("order_id");
                        // Moves building the buy info and the payment call onto the activity's UI
                        // thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Integer division by 100 drops any remainder: 650 gives 6 and 99
                                // gives 0. The same amount fills the buy count, the order amount
                                // and the per-unit price.
                                final int amount = productPrice / 100;
                                long currentTime = System.currentTimeMillis();
                                final MzBuyInfo info = new MzBuyInfo().setBuyCount(amount)
                                                                      .setCpUserInfo(productName)
                                                                      .setOrderAmount(amount+"")
                                                                      .setOrderId(orderid)
                                                                      .setPerPrice(amount+"")
                                                                      .setProductBody(productName)
                                                                      .setProductId("1")
                                                                      .setProductSubject(productName)
                                                                      .setProductUnit(productName);
                                // The same millisecond value goes into the signed string and into
                                // setCreateTime, so both must come from currentTime.
                                String createTime = String.valueOf(currentTime);

                                // Builds the string to sign as key=value pairs joined by &, in
                                // alphabetical key order. Each value matches one set on info or in
                                // the payOnline call, so a change on one side needs the same
                                // change on the other.
                                StringBuffer baseStr = new StringBuffer();
                                baseStr.append("app_id=").append(beldelinProxy.getMetaData().get("Beldelin.meizu.appid"));
                                baseStr.append("&buy_amount=").append(amount);
                                baseStr.append("&cp_order_id=").append(orderid);
                                baseStr.append("&create_time=").append(createTime);
                                baseStr.append("&pay_type=0");
                                baseStr.append("&product_body=").append(productName);
                                baseStr.append("&product_id=1");
                                baseStr.append("&product_per_price=").append(amount);
                                baseStr.append("&product_subject=").append(productName);
                                baseStr.append("&product_unit=").append(productName);
                                baseStr.append("&total_price=").append(amount);
                                baseStr.append("&uid=").append(uid);
                                baseStr.append("&user_info=").append(productName);
                                // the app secret appended below is kept out of the log
                                int unsignedLength = baseStr.length();
                                // The secret follows a colon after the last pair. The MD5 of the
                                // whole string becomes the sign below.
                                baseStr.append(":").append(beldelinProxy.getMetaData().get("Beldelin.meizu.appsecret"));
                                BeldelinUtil.logd(TAG,baseStr.substring(0, unsignedLength));
                                MzGameCenterPlatform.payOnline(activity,
                                               info.setSign(BeldelinUtil.md5(baseStr.toString()))
                                                    .setSignType("MD5")
                                                    .setCreateTime(currentTime)
                                                    .setAppid(String.valueOf(beldelinProxy.getMetaData().get("Beldelin.meizu.appid")))
                                                    .setUserUid(uid)
                                                    .setPayType(0),new MzPayListener() {
                                    @Override
                                    public void onPayResult(int code, MzBuyInfo info, String message) {
                                            switch (code) {
                                                case 0:
                                                    // The proxy-wide listener gets the order id only
                                                    // when one is registered; the dialog listener is
                                                    // told in every case.
                                                    if (beldelinProxy.purchaseListener != null) {
                                                        beldelinProxy.purchaseListener.onComplete(0, orderid);
                                                    }
                                                    purchaseDialogListener.onComplete(0, "meizu onPaymentCompleted");
                                                    break;

                                                // Code 2 is treated as cancel. Cancel and all other
                                                // failures both report -1 and differ only in the
                                                // message text.
                                                case 2:
                                                    BeldelinUtil.logd(TAG, "取消充值");
                                                    purchaseDialogListener.onComplete(-1, "meizu pay cancel");
                                                    break;

                                                default:
                                                    BeldelinUtil.logd(TAG, "支付失败 : " + message + " , code = " + code);
                                                    purchaseDialogListener.onComplete(-1, "meizu pay error");
                                            }
                                    }
                                });
                            }
                        });
                    } catch (JSONException e) {
                        // Any order response without a readable order_id ends here, with a toast
                        // and -1 reported to the listener.
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                    }
                } else {
                    // The order call failed, so the server's code and message go to the toast and
                    // the listener unchanged.
                    BeldelinToastUtil.showMessage( activity, msg);
                    purchaseDialogListener.onComplete(code, msg);
                }
            }
        });
    }

    @Override
    public void reLogin( Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd(TAG, "relogin");
        // Notifies the proxy's logout listener first, if one is set, then starts a new login with
        // the same listener. uid is replaced only if that login succeeds.
        if (beldelinProxy.logoutListener != null) {
            beldelinProxy.logoutListener.onLogout("logout");
        }
        doLogin(activity,listener);
    }
    /**
     * Set by a successful login and empty until then. It is used in the purchase signature and the
     * buy info.
     */
    String uid = "";
}
