/*
 * Connects the Beldelin platform stub interface to LenovoGameApi. init reads the app id from the
 * proxy metadata and initialises the SDK. Login gets a token from LenovoGameApi.getStData and
 * exchanges it through Beldelin.thirdPartyLogin. A purchase asks the Beldelin server for an order,
 * then opens LenovoGameApi.doPay with that order id. init must run first, because login and
 * purchase rely on the cached proxy and appid. Two in-progress flags and stored listeners let
 * onResume report a result when the user comes back before an SDK callback has cleared the flag.
 */
package com.beldelin.platform.android.gamecenter.lenovo2;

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
import com.lenovo.lsf.gamesdk.LenovoGameApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4lenovo2 implements BeldelinProxyStub {
    /**
     * Cached proxy singleton; it stays null until init runs, so reLogin and purchase depend on
     * init having been called.
     */
    BeldelinProxy beldelinProxy;
    /**
     * Read through Bundle-style get, so a missing metadata key becomes the text "null" rather than
     * a null reference.
     */
    String appid;
    /**
     * Set on the UI thread just before doPay and cleared after the pay callback; onResume reads it
     * to report a pending payment.
     */
    boolean paymentInProgress = false;
    /**
     * Listener of the payment currently shown; onResume uses it only while paymentInProgress is
     * true.
     */
    Beldelin.PurchaseDialogListener purchaseDialogListener;
    /**
     * True from doLogin until the auth callback runs.
     */
    private boolean loginInProgress = false;
    private Beldelin.LoginListener mLoginListener;

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4lenovo2", "onCreate");
    }

    @Override
    public void onStop(final Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4lenovo2", "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4lenovo2", "onDestroy");
    }

    @Override
    public void onRestart(final Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4lenovo2", "onRestart");
    }

    @Override
    public void onResume(final Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4lenovo2", "onResume");
        // A resume while a payment is still flagged reports -1 to the stored listener; clearing
        // the flag keeps this from firing twice.
        if (paymentInProgress) {
            purchaseDialogListener.onComplete(-1, "lenovo2 onPaymentCompleted");
            paymentInProgress = false;
        }
        // A login still flagged on resume is reported with -102, the same code the auth callback
        // uses for a cancel.
        if (loginInProgress) {
            mLoginListener.onComplete(-102, "取消登录", null);
            loginInProgress = false;
        }
    }

    @Override
    public void onPause(final Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4lenovo2", "onPause");
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode,
                                 final Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4lenovo2", "onActivityResult: requestCode=" + requestCode + ",resultCode="
                + resultCode + ",data=" + data);

    }

    @Override
    public void init(Activity activity, Beldelin.initCallback initListener) {
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4lenovo2", "init");
        appid = String.valueOf(beldelinProxy.getMetaData().get("lenovo.open.appid"));
        // Initialises LenovoGameApi with the metadata app id; the next line then reports 0 with no
        // further check.
        LenovoGameApi.doSingleInit(activity, appid);
        initListener.onComplete(0, "finish");
    }

    @Override
    public void doLogin(final Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4lenovo2", "login");
        // The flag and the listener are stored before the SDK call, so onResume can report a
        // cancel if the callback has not yet cleared the flag.
        loginInProgress = true;
        this.mLoginListener = loginListener;
        // Final copy so the anonymous callbacks can capture the listener passed to this call.
        final Beldelin.LoginListener finalLoginListener = loginListener;
        LenovoGameApi.getStData(activity, new LenovoGameApi.IAuthResult() {
            @Override
            public void onFinished(boolean result, String data) {
                // Cleared first so a later onResume does not report a second result for this
                // login.
                loginInProgress = false;
                if (result) {
                    List<String> coll = new ArrayList<String>();
                    // Each entry is a key":"value fragment handed to BeldelinUtil.listToJson; uid
                    // stays empty and the token is the SDK's data string.
                    coll.add("realm\":\"" + appid);
                    coll.add("uid\":\"");
                    coll.add("token\":\"" + data);
                    String tokenData = BeldelinUtil.listToJson(coll);
                    // This dialog is hidden in the RegistListener callback, which also passes its
                    // code, message and entity through unchanged.
                    BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
                    Beldelin.thirdPartyLogin(activity, tokenData, "lenovo", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
                        @Override
                        public void onComplete(int responseCode, String message, BeldelinEntity beldelinEntity) {
                            BeldelinToastUtil.hideProgressDialog();
                            finalLoginListener.onComplete(responseCode, message, beldelinEntity);
                        }
                    });
                } else {
                    // On failure, only the exact data "cancel" maps to -102; anything else,
                    // including null, maps to -101.
                    if (data != null && data.equals("cancel")) {
                        finalLoginListener.onComplete(-102, "取消登录", null);
                    } else {
                        finalLoginListener.onComplete(-101, "登录失败", null);
                    }
                }
            }
        });
    }

    @Override
    public void reLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4lenovo2", "logout");
        this.mLoginListener = loginListener;
        // Tells any registered logout listener about the logout before a new login starts, using
        // the same listener.
        if (beldelinProxy.logoutListener != null) {
            beldelinProxy.logoutListener.onLogout("success");
        }
        doLogin(activity, loginListener);
    }

    @Override
    public void exit(Activity activity, final Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4lenovo2", "exit");
        // The exit callback runs regardless of the data the SDK returns.
        LenovoGameApi.doQuit(activity, new LenovoGameApi.IQuitCallback() {
            @Override
            public void onFinished(String data) {
                callback.onComplete();
            }
        });
    }

    @Override
    public void purchase(final Activity activity, final String itemName, final int price, final int appRate, final String extra, Beldelin.PurchaseDialogListener purchaseDialogListener) {
        final BeldelinProxyStubImpl4lenovo2 stub = this;
        // Without a session, the code logs in first and re-enters purchase with the same
        // arguments; any non-zero login code ends as -1 "Login failure". The return stops an order
        // from being placed without a login.
        if (!Beldelin.isLogin()) {
            doLogin(activity, new Beldelin.LoginListener() {
                @Override
                public void onComplete(int responseCode, String message, BeldelinEntity beldelinEntity) {
                    if (responseCode == 0) {
                        //登录成功
                        stub.purchase(activity, itemName, price, appRate, extra, purchaseDialogListener);
                    } else {
                        purchaseDialogListener.onComplete(-1, "Login failure");
                    }
                }
            });
            return;
        }

        BeldelinUtil.logd("KunlunProxyStubImpl4lenovo2", "purchase:" + itemName + "," + price + "," + appRate + "," + extra);
        // Hands the extra payload and the listener to the platform before the order request.
        Beldelin.prepareSingleChannelPurchase(activity, extra, purchaseDialogListener);

        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        final Beldelin.PurchaseDialogListener finalPurchaseDialogListener = purchaseDialogListener;
        // Asks for an order under the "lenovo" channel; a resultCode of 0 means an order was
        // created and data holds its JSON.
        Beldelin.getOrder("lenovo", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int resultCode, String message, BeldelinDataEntity data) {
                BeldelinToastUtil.hideProgressDialog();
                if (resultCode == 0) {
                    String jsonString = data.getData();
                    try {
                        // getString throws JSONException when order_id is missing, which leads to
                        // the catch branch and -1.
                        final JSONObject object = BeldelinUtil.parseJson(jsonString);
                        final String exorderno = object.getString("order_id");
                        // The pay screen is opened on the UI thread, since the order callback's
                        // thread is not known here.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // optInt gives 0 when wares_id is absent or not numeric, so "0"
                                // falls back to itemName; for example, with no wares_id and
                                // itemName "gem100", waresid becomes "gem100".
                                String waresid = String.valueOf(object.optInt("wares_id"));
                                waresid = "0".equals(waresid) ? itemName : waresid;
                                // The key passed to doPay comes from the metadata entry
                                // Beldelin.lenovo.appKey.
                                String cpprivatekey = beldelinProxy.getMetaData().getString("Beldelin.lenovo.appKey");
                                LenovoGameApi.GamePayRequest gamePayReq = new LenovoGameApi.GamePayRequest();
                                gamePayReq.addParam("notifyurl", "");
                                gamePayReq.addParam("appid", appid);
                                gamePayReq.addParam("waresid", waresid);
                                gamePayReq.addParam("exorderno", exorderno);
                                gamePayReq.addParam("price", price);
                                gamePayReq.addParam("cpprivateinfo", "");
                                // Set just before doPay so that returning from the pay screen is
                                // covered by onResume.
                                stub.purchaseDialogListener = finalPurchaseDialogListener;
                                stub.paymentInProgress = true;
                                LenovoGameApi.doPay(activity, cpprivatekey, gamePayReq, new LenovoGameApi.IPayResult() {
                                    @Override
                                    public void onPayResult(int resultCode, String signValue, String resultInfo) {
                                        // Code 1001 counts as success only with a non-null
                                        // signValue. On success the global purchaseListener gets 0
                                        // with the order id, and then the dialog listener gets 0.
                                        if (1001 == resultCode) {
                                            BeldelinUtil.logd("KunlunProxyStubImpl4lenovo2", "signValue = " + signValue);
                                            if (signValue == null) {
                                                BeldelinToastUtil.showMessage(activity, "支付失败，没有签名值");
                                                finalPurchaseDialogListener.onComplete(-1, "lenovo2 onPaymentCompleted");
                                            } else {
                                                BeldelinUtil.logd("KunlunProxyStubImpl4lenovo2", "支付成功");
                                                if (beldelinProxy.purchaseListener != null) {
                                                    beldelinProxy.purchaseListener.onComplete(0, exorderno);
                                                }
                                                BeldelinToastUtil.showMessage(activity, "支付成功");
                                                finalPurchaseDialogListener.onComplete(0, "lenovo2 onPaymentCompleted");
                                            }
                                        } else if (1003 == resultCode) {
                                            BeldelinToastUtil.showMessage(activity, "取消支付");
                                            finalPurchaseDialogListener.onComplete(-1, "lenovo2 onPaymentCompleted");
                                        } else {
                                            BeldelinToastUtil.showMessage(activity, "支付失败");
                                            finalPurchaseDialogListener.onComplete(-1, "lenovo2 onPaymentCompleted");
                                        }
                                        // Cleared after the listener runs, so a later onResume
                                        // does not report this payment again.
                                        stub.paymentInProgress = false;
                                    }
                                });
                            }
                        });
                    } catch (JSONException e) {
                        // Bad order JSON is shown to the user and reported as -1.
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        finalPurchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                    }
                } else {
                    // A non-zero order result is shown and passed on with the server's own code
                    // and message.
                    BeldelinToastUtil.showMessage(activity, message);
                    finalPurchaseDialogListener.onComplete(resultCode, message);
                }
            }
        });
    }
}
