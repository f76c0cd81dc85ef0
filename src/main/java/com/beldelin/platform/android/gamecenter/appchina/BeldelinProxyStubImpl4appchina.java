/*
 * Connects the channel stub interface to the YYH SDK for one game-center channel. init reads the
 * channel credentials from the proxy's metadata into a CPInfo, sets the screen orientation and
 * starts the SDK with accountCallback, which turns SDK logouts and account switches into the
 * proxy's logout listener. doLogin runs the SDK login and sends the user id and ticket to
 * Beldelin.thirdPartyLogin, whose answer reaches the game through ThirdPartyLoginListener.
 * purchase first fetches a platform order with getOrder and then starts SDK payment, mapping SDK
 * result codes to listener codes. init must run before doLogin, purchase or any account event,
 * because it sets cpInfo and beldelinProxy, which those paths read.
 */
package com.beldelin.platform.android.gamecenter.appchina;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

import com.appchina.model.ErrorMsg;
import com.appchina.usersdk.Account;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.yyh.sdk.AccountCallback;
import com.yyh.sdk.CPInfo;
import com.yyh.sdk.InitCallback;
import com.yyh.sdk.LoginCallback;
import com.yyh.sdk.PayCallback;
import com.yyh.sdk.PayParam;
import com.yyh.sdk.YYHSDKAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4appchina implements BeldelinProxyStub {
    /**
     * Null until init fills it; doLogin reads loginId from it when building the login parameters.
     */
    private CPInfo cpInfo;
    /**
     * Sent as the "v" entry of the login parameters.
     */
    private String apiVersion = "v2";
    /**
     * Kept from init so the init callbacks can check the login state and show a Toast.
     */
    private Activity activity;
    /**
     * Assigned in init and read by accountCallback and purchase.
     */
    BeldelinProxy beldelinProxy;

    @Override
    public void exit(Activity activity, Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4appchina", "exit");
        // Exit always reports that no dialog was shown, because no SDK exit prompt is opened here.
        callback.onNodialog();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4appchina", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4appchina", "onCreate");
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4appchina", "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4appchina", "onStop");
    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4appchina", "reLogin");
        // Account changes made in the account center come back through accountCallback, which was
        // registered with the SDK in init.
        YYHSDKAPI.openAccountCenter(activity);
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4appchina", "onResume");
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4appchina", "onRestart");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4appchina", "onDestroy");
    }

    /*初始化SDK*/
    @Override
    public void init(final Activity activity, final Beldelin.initCallback initCallback) {
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4appchina", "init");
        this.activity = activity;
        // loginId goes through Integer.parseInt, so its metadata value must be a decimal integer
        // string or init throws NumberFormatException. The other three values are converted with
        // String.valueOf.
        cpInfo = new CPInfo();
        /*联运登陆id*/
        cpInfo.loginId = Integer.parseInt(beldelinProxy.getMetaData().get("Beldelin.appchina.loginId").toString());
        /*联运登陆key*/
        cpInfo.loginKey = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.appchina.loginKey"));
        /*游戏的应用id*/
        cpInfo.appid = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.appchina.appid"));
        /*游戏的应用key*/
        cpInfo.appkey = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.appchina.appkey"));
        // 0 and 1 match Android's landscape and portrait screen-orientation constants, so the same
        // value drives both the SDK and setRequestedOrientation.
        cpInfo.orientation = 0;//游戏的横竖屏标记 0为横屏,1为竖屏
        if (!beldelinProxy.getMetaData().getBoolean("Beldelin.appchina.isLandScape")) {
            cpInfo.orientation = 1;
        }
        activity.setRequestedOrientation(cpInfo.orientation);
        // accountCallback is handed to the SDK here, so logout and switch events can only arrive
        // after init.
        YYHSDKAPI.initSDKAPI(activity, cpInfo, new InitCallback() {
            @Override
            public void onFinish() {
                if (YYHSDKAPI.isLogined(BeldelinProxyStubImpl4appchina.this.activity)) {
                    /*显示联运控件*/
                    YYHSDKAPI.showToolbar(true);
                }
                // Success reports code 0. The error path reports -1 and passes on the SDK's own
                // message.
                initCallback.onComplete(0, "finish");
            }

            @Override
            public void onError(String message) {
                Toast.makeText(BeldelinProxyStubImpl4appchina.this.activity, message, Toast.LENGTH_SHORT).show();
                initCallback.onComplete(-1, message);
            }
        }, accountCallback);
    }

    /*切换账号&&登出账号的回调接口*/
    private AccountCallback accountCallback = new AccountCallback() {
        @Override
        public void onLogout() {
            /*登出*/
            if (beldelinProxy.logoutListener != null) {
                // The null check lets this run when the game has registered no logout listener.
                beldelinProxy.logoutListener.onLogout("success");
            }
        }

        /*在sdk中切换账号操作后会调用此接口*/
        @Override
        public void onSwitchAccount(Account newAccount, Account oldAccount) {
            /*切换账号，登出游戏账号*/
            if (beldelinProxy.logoutListener != null) {
                // A switch is reported exactly like a logout, with "success". This sends the game
                // back through its own login.
                beldelinProxy.logoutListener.onLogout("success");
            }
        }
    };

    /*登录接口*/
    @Override
    public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4appchina", "login");
        YYHSDKAPI.login(activity, new LoginCallback() {
            @Override
            public void onLoginCancel() {
                // Cancel maps to -102 and error maps to -101, both with null data. The contents of
                // errorMsg are not passed on.
                loginListener.onComplete(-102, "登录取消", null);
            }

            @Override
            public void onLoginError(Activity activity, ErrorMsg errorMsg) {
                loginListener.onComplete(-101, "登录错误", null);
            }

            @Override
            public void onLoginSuccess(final Activity activity, Account account) {
                // Each entry holds a key, a quote-colon-quote separator and a value. For example,
                // userId 123 gives uid":"123. The appid entry carries cpInfo.loginId, not
                // cpInfo.appid.
                List<String> params = new ArrayList<String>();
                params.add("appid\":\"" + cpInfo.loginId);//联运appid
                params.add("uid\":\"" + account.userId);//联运uid
                params.add("token\":\"" + account.ticket);//登陆后的ticket
                params.add("userName\":\"" + account.userName);//用户名
                params.add("v\":\"" + apiVersion);//版本号
                BeldelinUtil.logd("KunlunProxyStubImpl4appchina", "userName: " + account.userName + "\nuserId: " + account.userId);
                String resultParam = BeldelinUtil.listToJson(params);
                // ThirdPartyLoginListener.onComplete hides this dialog once the platform answers.
                BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
                Beldelin.thirdPartyLogin(activity, resultParam, "appchina", Beldelin.DEBUG_MODE, new ThirdPartyLoginListener(loginListener));
                /*显示联运控件*/
                YYHSDKAPI.showToolbar(true);
            }
        });
    }

    /*支付接口*/
    @Override
    public void purchase(final Activity activity, final String itemName, final int price, final int appRate, String customInfo, final Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4appchina", "purchase:" + itemName + "," + price + "," + appRate + "," + customInfo);
        // This is prepared before the order request, so the custom info and listener are in place
        // when payment finishes.
        Beldelin.prepareSingleChannelPurchase(activity, customInfo, listener);
        // Hidden first thing in the getOrder callback, whatever code it returns.
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("appchina", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int code, String message, BeldelinDataEntity data) {
                BeldelinToastUtil.hideProgressDialog();
                if (code == 0) {
                    String orderInfo = data.getData();
                    try {
                        // A missing order_id, or data that fails to parse, throws JSONException
                        // and ends in the catch branch with code -1.
                        final JSONObject jsonObject = BeldelinUtil.parseJson(orderInfo);
                        final String orderID = jsonObject.getString("order_id");
                        // stratPay and its callbacks are started from the activity's UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // optInt yields 0 when wares_id is absent or not a number. In that
                                // case itemName is used instead, and it must parse as an int
                                // below. For example, no wares_id and itemName "12" give ware id
                                // 12.
                                String waresId = jsonObject.optInt("wares_id") + "";
                                if ("0".equals(waresId)) {
                                    waresId = itemName;
                                }
                                // The platform orderID is passed into the payment request and is
                                // reported again to purchaseListener on success.
                                YYHSDKAPI.stratPay(activity, new PayParam(Integer.parseInt(waresId), price, 1, "", orderID, Beldelin.APPCHINA_PAYMENT_INTERFACE), new PayCallback() {
                                    @Override
                                    public void onPayFaild(int code, String message) {
                                        // Only 2002 (mapped to -2, failure) and 2004 (mapped to
                                        // -1, cancel) reach the listener. Any other failure code
                                        // produces no callback.
                                        switch (code) {
                                            case 2002:
                                                listener.onComplete(-2, "appchina onPayment Faild");
                                                break;
                                            case 2004:
                                                listener.onComplete(-1, "appchina onPayment cancel");
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onPaySuccess(int code, String payOrderId, String message) {
                                        // Only code 2001 notifies the proxy's purchaseListener
                                        // with the platform order id. The dialog listener below
                                        // gets 0 for every success callback.
                                        if (code == 2001) {
                                            if (beldelinProxy.purchaseListener != null) {
                                                beldelinProxy.purchaseListener.onComplete(0,orderID);
                                            }
                                        }
                                        listener.onComplete(0, "appchina onPaymentCompleted");
                                    }
                                });
                            }
                        });
                    } catch (JSONException e) {
                        // A parse failure is shown to the user and reported as -1.
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        listener.onComplete(-1, "生成订单失败，请稍后再试");
                    }
                } else {
                    // A nonzero getOrder code is passed through unchanged, along with the
                    // platform's message.
                    BeldelinToastUtil.showMessage(activity, message);
                    listener.onComplete(code, message);
                }
            }
        });
    }

    /** Hands the platform's login answer to the game. */
    private static final class ThirdPartyLoginListener implements Beldelin.RegistListener {
        /**
         * The game's listener from doLogin, which receives the platform result.
         */
        private final Beldelin.LoginListener loginListener;

        ThirdPartyLoginListener(Beldelin.LoginListener loginListener) {
            this.loginListener = loginListener;
        }

        @Override
        public void onComplete(int code, String message, BeldelinEntity data) {
            // Hides the progress dialog opened in doLogin before passing the code, message and
            // entity on unchanged.
            BeldelinToastUtil.hideProgressDialog();
            this.loginListener.onComplete(code, message, data);
        }
    }
}
