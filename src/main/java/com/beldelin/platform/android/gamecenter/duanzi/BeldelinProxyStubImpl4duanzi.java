/*
 * Connects the Beldelin platform's channel stub to the SsGameApi SDK for the "duanzi" channel.
 * init must run first: it stores clientId, which the login payload uses, and beldelinProxy, which
 * purchase and reLogin dereference. doLogin runs the SDK login, then passes uid, token and client
 * key to Beldelin.thirdPartyLogin. onResume reports a still-pending login as a cancel. purchase
 * gets a server order id from Beldelin.getOrder, then pays through SsGameApi.tryPay. reLogin
 * notifies the logout listener and logs out of the SDK if needed, then logs in again.
 */
package com.beldelin.platform.android.gamecenter.duanzi;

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
import com.ss.android.game.sdk.SsGameApi;
import com.ss.android.login.sdk.LogoutCallback;
import com.ss.android.login.sdk.StatusCallback;
import com.ss.android.sdk.pay.PayRequestData;
import com.ss.android.sdk.pay.SSPayCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4duanzi implements BeldelinProxyStub {

    /**
     * Set only in init; before that it is null, and string concatenation would put the text "null"
     * into the login payload.
     */
    private String clientId;
    /** 登录监听 */
    private Beldelin.LoginListener mLoginListener;

    /**
     * 是否正在登陆
     */
    private boolean loggingIn = false;

    /**
     * Assigned in init. purchase and reLogin read its listeners, so calling them before init
     * throws a NullPointerException.
     */
    BeldelinProxy beldelinProxy;

    @Override
    public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duanzi", "login");
        loggingIn = true;
        mLoginListener = loginListener;
        SsGameApi.tryLogin(activity, 2, new StatusCallback() {
            @Override
            public void onSuccess(final String access_token, final long uid) {
                loggingIn = false;
                List<String> list = new ArrayList<String>();
                // Each entry already holds the separator between key and value. For example, uid
                // 42 gives the entry uid":"42.
                list.add("uid\":\"" + uid);
                list.add("access_token\":\"" + access_token);
                list.add("client_key\":\"" + clientId);

                String loginData = BeldelinUtil.listToJson(list);
                // The dialog stays up until Beldelin's server login replies and is hidden in that
                // callback.
                BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
                Beldelin.thirdPartyLogin(activity, loginData, "duanzi",
						Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
							@Override
							public void onComplete(int rspCode,
												   String message, BeldelinEntity entity) {
								BeldelinToastUtil.hideProgressDialog();
								// Code, message and entity are passed through unchanged, so the
								// caller sees Beldelin's result and not the SDK's.
								loginListener.onComplete(rspCode, message,
										entity);
							}
						});
            }

            @Override
            public void onException(Exception ex) {
                // Clearing the flag keeps onResume from also reporting a cancel for this attempt.
                // The failure is reported as -104 with the exception text.
                loggingIn = false;
                loginListener.onComplete(-104, "登录错误：" + ex.getMessage(), null);
            }

        });
    }

    @Override
    public void exit(Activity context, Beldelin.ExitCallback exitListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duanzi", "exit");
        // The channel shows no exit dialog of its own, so the caller is told to handle exit
        // itself.
        exitListener.onNodialog();
    }

    @Override
    public void init(Activity activity, Beldelin.initCallback initCallback) {
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4duanzi", "init");
        // Only clientId is kept in a field, for the login payload. The secret and pay key are
        // passed to the SDK once.
        clientId = beldelinProxy.getMetaData().getString("Beldelin.duanzi.clientId");
        String clientSecret = beldelinProxy.getMetaData().getString("Beldelin.duanzi.clientSecret");
        String payKey = beldelinProxy.getMetaData().getString("Beldelin.duanzi.payKey");
        SsGameApi.init(activity, clientId, clientSecret, payKey);
        // Success is reported as soon as SsGameApi.init returns, with no check of its outcome.
        initCallback.onComplete(0, "success");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duanzi", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        // Forwards every result to the SDK so that its own login and pay screens can finish.
        SsGameApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duanzi", "onCreate");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duanzi", "onDestroy");
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duanzi", "onPause");
        SsGameApi.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duanzi", "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duanzi", "onResume");
        // The SDK is resumed before the pending-login check, so it sees the resume first.
        SsGameApi.onResume(activity);
        // If the login screen returned with neither onSuccess nor onException having run, the flag
        // is still true. The cancel is then reported once as -1, and the flag is cleared so later
        // resumes stay silent.
        if (loggingIn && mLoginListener != null) {
            loggingIn = false;
            mLoginListener.onComplete(-1, "取消登录", null);
        }
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duanzi", "onStop");
    }

    @Override
    public void purchase(final Activity activity, final String itemName, final int price,
                         int rate, final String cpOrderId, final Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duanzi", "purchase:" + itemName + "," + price + "," + rate + "," + cpOrderId);
        // Registers cpOrderId and the listener with Beldelin before any order is fetched.
        Beldelin.prepareSingleChannelPurchase(activity,cpOrderId,listener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("duanzi", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(final int rspCode, String message, BeldelinDataEntity dataEntity) {
                BeldelinToastUtil.hideProgressDialog();
                // A code of 0 means the server created an order, and its data is expected to carry
                // order_id.
                if (rspCode == 0) {
                    String data = dataEntity.getData();
                    try {
                        JSONObject dataObj = BeldelinUtil.parseJson(data);
                        final String orderId = dataObj.getString("order_id");
                        // tryPay is posted to the UI thread, so it runs there whichever thread
                        // delivers the getOrder callback.
                        activity.runOnUiThread(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       SsGameApi.tryPay(activity, new PayRequestData(orderId, itemName, price), new SSPayCallback() {
                                                           /**
                                                            * 支付接口回调函数
                                                            * resultCode 为结果码，resultCode=0 代表支付成功；
                                                            * msg 结果提示信息
                                                            */
                                                           @Override
                                                           public void onPayResult(int resultCode, String msg) {
                                                               // 0 is success, -1 is cancel, and -2 or any other
                                                               // code is reported as error -2. For example, an SDK
                                                               // code of 3 reaches the listener as -2.
                                                               switch (resultCode) {
                                                                   case 0:
                                                                   	   // The proxy-wide purchase listener is told only on
                                                                   	   // success and gets the server order id, not
                                                                   	   // cpOrderId.
                                                                   	   if(beldelinProxy.purchaseListener != null){
	 	                                                      		beldelinProxy.purchaseListener.onComplete(0, orderId);
	 	                                                      	   }
                                                                       listener.onComplete(0, "duanzi onPaymentCompleted");
                                                                       break;
                                                                   case -2:
                                                                       listener.onComplete(-2, "duanzi onPayment error");
                                                                       break;
                                                                   case -1:
                                                                       listener.onComplete(-1, "duanzi onPayment cancel");
                                                                       break;
                                                                   default:
                                                                       listener.onComplete(-2, "duanzi onPayment error");
                                                                       break;

                                                               }
                                                           }
                                                       });

                                                   }
                                               }
                        );
                    } catch (JSONException e) {
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        listener.onComplete(-1, "生成订单失败，请稍后再试");
                        return;
                    }
                } else {
                    // A nonzero code from getOrder is shown to the user and passed on unchanged.
                    BeldelinToastUtil.showMessage(activity, message);
                    listener.onComplete(rspCode, message);
                }
            }
        });
    }

    @Override
    public void reLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duanzi", "logout");

    	// The logout listener is notified before, and apart from, the SDK logout, even when no SDK
    	// session exists.
    	if(beldelinProxy.logoutListener != null){
    		beldelinProxy.logoutListener.onLogout("success");
    	}
        // With an active SDK session, the new login starts only after the logout callback. This
        // keeps the two from overlapping.
        if (SsGameApi.isLogin()) {
            SsGameApi.tryLogout(new LogoutCallback() {

                /**
                 * 登出接口的回调函数
                 */
                @Override
                public void onSuccess(boolean logout) {
                    // The logout flag is ignored, so login is retried whatever value the SDK
                    // reports.
                    doLogin(activity, loginListener);
                }
            }, false);

        } else {
            // With no SDK session there is nothing to end, so login starts at once.
            doLogin(activity, loginListener);
        }


    }

}
