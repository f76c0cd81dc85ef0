/*
 * Connects the Beldelin platform layer to Tencent MSDK for QQ and WeChat login and to Unipay for
 * purchases. init reads app ids from the proxy metadata, starts WGPlatform with wgObserver and
 * loads the payment assets; the first onResume afterwards starts an automatic MSDK login. doLogin
 * stores the activity and listener, then either reuses the local login record or starts a fresh
 * MSDK login. OnLoginNotify sends those results to handleQqLogin or handleWxLogin, which cache
 * tokens through updateLoginInfo and post them to Beldelin.thirdPartyLogin. purchase builds its
 * Unipay request from those cached fields, so it relies on an earlier successful login.
 */
package com.beldelin.platform.android.gamecenter.qq;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;
import com.tencent.unipay.request.UnipayGameRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class BeldelinProxyStubImpl4qq implements BeldelinProxyStub {

    /**
     * Set by doLogin; while it is null, OnLoginNotify ignores QQ and WeChat results. Most outcomes
     * clear it after reporting, so a later notification cannot complete the same request twice.
     */
    private Beldelin.LoginListener mLoginListener;
    /**
     * Assigned only in doLogin; the login handlers use it for the progress dialog and for
     * Beldelin.thirdPartyLogin.
     */
    private Activity mActivity;
    private BeldelinProxy beldelinProxy;

    /**
     * Built only in init's non-finishing branch; the login handlers and purchase read its app ids
     * and offerId from here.
     */
    private MsdkBaseInfo msdkInfo;
    /**
     * Set at the end of init and consumed by the next onResume, so exactly one automatic login
     * runs per successful init.
     */
    private boolean initialized;

    /**
     * openId, the tokens, pf and pfKey start as empty strings rather than null, so the JSON
     * fragments built before a login hold empty values; updateLoginInfo overwrites them.
     */
    private String openId = "";
    private String qqAccessToken = "";
    private String payToken = "";
    private String pf = "";
    private String pfKey = "";

    /**
     * MSDK_URL from the msdkconfig.ini asset; stays empty if the key is absent or loading fails.
     */
    private String msdkUrl = "";
    /**
     * PNG bytes of the coin.png asset, sent as Unipay resData; stays null if the asset cannot be
     * read.
     */
    private byte[] coinIconBytes = null;

    private String wxAccessToken = "";
    private String wxRefreshToken = "";


    @Override
    public void init(final Activity activity, Beldelin.initCallback initCallback) {
        // Must run before any observer callback or purchase, since they all read beldelinProxy.
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4qq", "init");
        // When MSDK reports a different activity, that activity is finished and the metadata flag
        // is set; this branch never calls initCallback and leaves initialized false.
        if (WGPlatform.IsDifferentActivity(activity)) {
            activity.finish();
            beldelinProxy.getMetaData().putBoolean("Beldelin.notClearInfo", true);
        } else {
            msdkInfo = new MsdkBaseInfo();
            // The ids are converted with String.valueOf, so a missing metadata key becomes the
            // text "null" instead of failing here.
            msdkInfo.qqAppId = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.qq.qqAppId"));
            msdkInfo.qqAppKey = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.qq.qqAppKey"));
            msdkInfo.wxAppId = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.qq.wxAppId"));
            msdkInfo.msdkKey = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.qq.msdkKey"));
            // offerId falls back to qqAppId when the metadata does not configure one.
            if (beldelinProxy.getMetaData().containsKey("Beldelin.qq.offerId")) {
                msdkInfo.offerId = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.qq.offerId"));
            } else {
                msdkInfo.offerId = msdkInfo.qqAppId;
            }

            // MSDK is initialized before the observer is registered, and the observer is
            // registered before handleCallback, so results carried by the launch intent reach
            // wgObserver.
            WGPlatform.Initialized(activity, msdkInfo);
            WGPlatform.WGSetPermission(16777215);
            WGPlatform.WGSetObserver(wgObserver);
            WGPlatform.handleCallback(activity.getIntent());

            // Same hall check as onNewIntent; handleCallback already ran once above, whatever the
            // branch.
            if (WGPlatform.wakeUpFromHall(activity.getIntent())) {
                BeldelinUtil.logd("KunlunProxyStubImpl4qq", "LoginPlatform is Hall");
            } else {
                BeldelinUtil.logd("KunlunProxyStubImpl4qq", "LoginPlatform is not Hall");
                WGPlatform.handleCallback(activity.getIntent());

            }
            // Any exception here is swallowed and init still completes; if msdkconfig.ini loads
            // but coin.png fails, msdkUrl keeps its new value and coinIconBytes stays null.
            try {
                InputStream is = activity.getResources().getAssets().open("msdkconfig.ini");
                Properties MSDKconfig = new Properties();
                MSDKconfig.load(is);
                is.close();
                msdkUrl = MSDKconfig.getProperty("MSDK_URL", "");
                InputStream coin = activity.getResources().getAssets().open("coin.png");
                Bitmap bitmap = BitmapFactory.decodeStream(coin);
                coin.close();
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                // The image is re-encoded as PNG; for PNG, Android ignores the quality argument of
                // 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
                coinIconBytes = bao.toByteArray();
            } catch (Exception e) {
            }
            // Clears any earlier listener so the automatic login started in onResume has no caller
            // to report to.
            mLoginListener = null;
            initialized = true;
            // Status 0 tells the caller that initialization finished.
            initCallback.onComplete(0, "finish");
        }

    }

    // MSDK平台回调
    private WGPlatformObserver wgObserver = new WGPlatformObserver() {

        /*登录回调函数
         * */
        public final void OnLoginNotify(LoginRet loginRet) {
            BeldelinUtil.logd("KunlunProxyStubImpl4qq", "OnLoginNotify:" + loginRet.platform + "|" + loginRet.flag);
            BeldelinToastUtil.hideProgressDialog();
            // Results with flag -2 are dropped entirely. Other results go to a handler only when
            // doLogin has stored a listener, so the automatic login from onResume is otherwise
            // ignored.
            if (loginRet.flag != -2) {
                if (EPlatform.getEnum(loginRet.platform) == EPlatform.ePlatform_QQ && mLoginListener != null) {
                    handleQqLogin(loginRet);
                } else if (EPlatform.getEnum(loginRet.platform) == EPlatform.ePlatform_Weixin && mLoginListener != null) {
                    handleWxLogin(loginRet);
                }
            }

        }

        @Override
        public final void OnWakeupNotify(WakeupRet wakeupRet) {
            BeldelinUtil.logd("KunlunProxyStubImpl4qq", "OnWakeupNotify:" + wakeupRet.flag);
            BeldelinToastUtil.hideProgressDialog();
            // Flags 0 and 3004 reload the local login record into the cached tokens, 3002 does
            // nothing, 3003 only notifies the logout listener, and 3001 or any other flag calls
            // WGLogout first and then notifies it.
            if (wakeupRet.flag == 0 || 3004 == wakeupRet.flag) {// 拉起成功,
                LoginRet ret = new LoginRet();
                WGPlatform.WGGetLoginRecord(ret);// 读取本地登录记录
                updateLoginInfo(ret);
            } else if (3002 != wakeupRet.flag) {
                if (wakeupRet.flag == 3003) {
                    if (beldelinProxy.logoutListener != null) {
                        beldelinProxy.logoutListener.onLogout("票据无效，请重新登录");
                    }
                } else if (wakeupRet.flag == 3001) {
                    WGPlatform.WGLogout();
                    if (beldelinProxy.logoutListener != null) {
                        beldelinProxy.logoutListener.onLogout("票据无效，请重新登录");
                    }
                } else {
                    WGPlatform.WGLogout();
                    if (beldelinProxy.logoutListener != null) {
                        beldelinProxy.logoutListener.onLogout("票据无效，请重新登录");
                    }
                }
            }

        }

        /**
         * 关系链通知回调函数
         *
         * @param relationRet 关系链数据结构
         */
        @Override
        public final void OnRelationNotify(RelationRet relationRet) {
            BeldelinUtil.logd("KunlunProxyStubImpl4qq", "OnRelationNotify:" + relationRet.flag);
            // Relation results are only forwarded, and only when QQSdk.relationNotify has been
            // set; otherwise they are logged and dropped.
            if (QQSdk.relationNotify != null) {
                QQSdk.relationNotify.OnRelationNotify(relationRet);
            }

        }

        /**
         * 异常上报时附加的信息
         */
        @Override
        public final String OnCrashExtMessageNotify() {
            // Returns extra text attached to crash reports, built from the current time formatted
            // with the US locale.
            Logger.d(String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
            Date curDate = new Date();
            return "new Upload extra crashing message for bugly on " + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US).format(curDate);
        }
    };

    /**
     * Clears all four tokens before reading the token list, so no token survives from an earlier
     * login. Example: a WeChat result holding types 3 and 5 leaves qqAccessToken and payToken
     * empty. Token types other than 1, 2, 3 and 5 are ignored.
     */
    private void updateLoginInfo(LoginRet loginRet) {
        openId = loginRet.open_id;
        pf = loginRet.pf;
        pfKey = loginRet.pf_key;
        qqAccessToken = "";
        payToken = "";
        wxAccessToken = "";
        wxRefreshToken = "";
        for (TokenRet tk : loginRet.token) {
            switch (tk.type) {
                case 1:
                    qqAccessToken = tk.value; //accesstoken
                    break;
                case 2:
                    payToken = tk.value; //pay_token
                    break;
                case 3:
                    wxAccessToken = tk.value;
                    break;
                case 5:
                    wxRefreshToken = tk.value;
                    break;
            }
        }
    }

    private void handleQqLogin(LoginRet loginRet) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qq", "qqLogin:" + loginRet.platform + "|" + loginRet.flag);
        // Flag 0 starts the server login; each failure flag maps to a negative status and a
        // message for the listener.
        switch (loginRet.flag) {
            case 0: {
                updateLoginInfo(loginRet);
                List<String> callbackInfo = new ArrayList<String>();
                // Each entry already holds a key and its value joined by the quote-colon-quote
                // that separates them in the JSON text, the form BeldelinUtil.listToJson takes
                // here.
                callbackInfo.add("appid\":\"" + msdkInfo.qqAppId);
                callbackInfo.add("openid\":\"" + openId);
                callbackInfo.add("openkey\":\"" + qqAccessToken);
                callbackInfo.add("msdkUrl\":\"" + msdkUrl);
                callbackInfo.add("channelid\":\"" + WGPlatform.WGGetChannelId());//获取到渠道ID
                callbackInfo.add("registerChannelId\":\"" + WGPlatform.WGGetRegisterChannelId());

                String loginJson = BeldelinUtil.listToJson(callbackInfo);
                BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
                // Sends the QQ credentials to the Beldelin server under the "qq" channel. The
                // progress dialog shown just above is hidden in the callback, whatever the status.
                Beldelin.thirdPartyLogin(mActivity, loginJson, "qq", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
                            public void onComplete(int status, String msg, BeldelinEntity entity) {
                                BeldelinToastUtil.hideProgressDialog();
                                if (status == 0) {
                                    Bundle userAwardParam = new Bundle();
                                    userAwardParam.putString("openid", openId);
                                    // openkey is chosen by QQSdk.LOGIN_TYPE, not by the platform
                                    // of this result: type 0 sends the QQ access token, and any
                                    // other type sends the WeChat one.
                                    userAwardParam.putString("openkey", QQSdk.LOGIN_TYPE == 0 ? qqAccessToken : wxAccessToken);
                                    userAwardParam.putString("appid", msdkInfo.qqAppId);
                                    userAwardParam.putString("pf", pf);
                                    // QQSdk.userAwardParam is replaced only on server status 0; on
                                    // failure it keeps its earlier value.
                                    QQSdk.userAwardParam = userAwardParam;
                                }
                                if (mLoginListener != null) {
                                    mLoginListener.onComplete(status, msg, entity);
                                    mLoginListener = null;
                                }
                            }
                        }
                );
            }
            break;
            // Flags 1000 and 1002 report status -102 with a network-error message, then clear the
            // listener.
            case 1000:
            case 1002:
                if (mLoginListener != null) {
                    mLoginListener.onComplete(-102, "网络错误，授权失败，请重新授权", null);
                    mLoginListener = null;
                }
                break;
            // Flags 1004 and 1005 report status -100, saying QQ is missing or outdated.
            case 1004:
            case 1005:
                if (mLoginListener != null) {
                    mLoginListener.onComplete(-100, "授权失败，QQ没有安装或者版本太低，请下载安装新版", null);
                    mLoginListener = null;
                }
                break;
            // Flag 1001 reports status -101 (authorization cancelled) but leaves mLoginListener
            // set, unlike the other branches.
            case 1001:
                if (mLoginListener != null) {
                    mLoginListener.onComplete(-101, "取消授权", null);
                }
                break;
            // Any other flag logs out of MSDK before reporting status -103.
            default:
                if (mLoginListener != null) {
                    WGPlatform.WGLogout();
                    mLoginListener.onComplete(-103, "授权失败，请重新授权", null);
                    mLoginListener = null;
                }
                break;
        }
    }

    private void handleWxLogin(LoginRet loginRet) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qq", "wxLogin:" + loginRet.platform + "|" + loginRet.flag);
        switch (loginRet.flag) {
            case 0: {//success
                updateLoginInfo(loginRet);
                List<String> callbackInfo = new ArrayList<String>();
                // Unlike the QQ path, this sends wxAppId and both WeChat tokens instead of the QQ
                // access token; the server channel is "wx".
                callbackInfo.add("appid\":\"" + msdkInfo.wxAppId);
                callbackInfo.add("openid\":\"" + openId);
                callbackInfo.add("wxAccessToken\":\"" + wxAccessToken);
                callbackInfo.add("wxRefreshToken\":\"" + wxRefreshToken);
                callbackInfo.add("msdkUrl\":\"" + msdkUrl);
                callbackInfo.add("channelid\":\"" + WGPlatform.WGGetChannelId());//获取到渠道ID
                callbackInfo.add("registerChannelId\":\"" + WGPlatform.WGGetRegisterChannelId());

                String loginJson = BeldelinUtil.listToJson(callbackInfo);
                BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
                Beldelin.thirdPartyLogin(mActivity, loginJson, "wx", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
                            public void onComplete(int status, String msg, BeldelinEntity entity) {
                                BeldelinToastUtil.hideProgressDialog();
                                if (status == 0) {
                                    Bundle userAwardParam = new Bundle();
                                    userAwardParam.putString("openid", openId);
                                    userAwardParam.putString("openkey", QQSdk.LOGIN_TYPE == 0 ? qqAccessToken : wxAccessToken);
                                    userAwardParam.putString("appid", msdkInfo.qqAppId);
                                    userAwardParam.putString("pf", pf);
                                    QQSdk.userAwardParam = userAwardParam;
                                }
                                if (mLoginListener != null) {
                                    mLoginListener.onComplete(status, msg, entity);
                                    mLoginListener = null;
                                }
                            }
                        }
                );
            }
            break;
            // Flags 2000 and 2001 report status -100, saying WeChat is missing or outdated.
            case 2000:
            case 2001:
                if (mLoginListener != null) {
                    mLoginListener.onComplete(-100, "授权失败，微信没有安装或者版本太低，请下载安装新版", null);
                    mLoginListener = null;
                }
                break;
            // Flags 2002 and 2003 report status -101 (cancelled) and clear the listener.
            case 2002:
            case 2003:
                if (mLoginListener != null) {
                    mLoginListener.onComplete(-101, "取消授权", null);
                    mLoginListener = null;
                }
                break;
            // Flag 2007 asks MSDK to refresh the WeChat token and then falls through, so it also
            // reports status -102 like 2004 and 2008.
            case 2007:
                WGPlatform.WGRefreshWXToken();
            case 2004:
            case 2008: {
                if (mLoginListener != null) {
                    mLoginListener.onComplete(-102, "网络错误，授权失败，请重新授权", null);
                    mLoginListener = null;
                }
            }
            break;
            // Flag 2006 is only logged; the listener stays set and is not told anything.
            case 2006:
                BeldelinUtil.logd("KunlunProxyStubImpl4qq", "wxLogin:eFlag_WX_RefreshTokenFail");
                break;
            // Flag 2005 only refreshes the cached tokens; the waiting listener is neither called
            // nor cleared.
            case 2005:
                BeldelinUtil.logd("KunlunProxyStubImpl4qq", "wxLogin:eFlag_WX_RefreshTokenSucc");
                updateLoginInfo(loginRet);
                break;
            // Any other flag logs out of MSDK before reporting status -103.
            default:
                if (mLoginListener != null) {
                    WGPlatform.WGLogout();
                    mLoginListener.onComplete(-103, "授权失败，请重新授权", null);
                    mLoginListener = null;
                }
                break;
        }
    }

    /**
     * 平台onActivityResult
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qq", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        // Forwards the result so MSDK can finish authorizations that return through an activity
        // result.
        WGPlatform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qq", "onPause");
        // Each lifecycle hook below only logs and forwards the event to WGPlatform, except
        // onResume, which may also start a login.
        WGPlatform.onPause();
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qq", "onStop");
        WGPlatform.onStop();
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qq", "onResume");
        WGPlatform.onResume();
        // Runs only on the first resume after init; the progress dialog shown here is hidden by
        // OnLoginNotify or OnWakeupNotify.
        if (initialized) {
            initialized = false;
            BeldelinToastUtil.showProgressDialog(activity, "", "");
            WGPlatform.WGLogin(EPlatform.ePlatform_None);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qq", "onDestroy");
        WGPlatform.onDestory(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qq", "onRestart");
        WGPlatform.onRestart();
    }

    public void onNewIntent(Activity activity, Intent intent) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qq", "onNewIntent");
        // Same check as in init: intents that do not come from the hall are passed to
        // handleCallback so MSDK can report their results.
        if (WGPlatform.wakeUpFromHall(intent)) {
            BeldelinUtil.logd("KunlunProxyStubImpl4qq", "LoginPlatform is Hall");
        } else {
            BeldelinUtil.logd("KunlunProxyStubImpl4qq", "LoginPlatform is not Hall");
            WGPlatform.handleCallback(intent);
        }
    }

    /**
     * 平台退出接口
     */
    @Override
    public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qq", "exit");
        // The platform shows no exit dialog of its own, so the caller is told to handle exit
        // itself.
        exitCallback.onNodialog();
    }

    @Override
    public void onCreate(Application application) {
        // Only logs; MSDK setup happens in init.
        BeldelinUtil.logd("KunlunProxyStubImpl4qq", "onCreate");
    }

    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qq", "login");
        BeldelinToastUtil.showProgressDialog(activity, "", "请稍后...");
        // Stored before any MSDK call because the handlers, whether called directly below or later
        // from OnLoginNotify, read both fields.
        mActivity = activity;
        mLoginListener = loginListener;
        LoginRet ret = new LoginRet();
        WGPlatform.WGGetLoginRecord(ret);
        EPlatform ePlatform = EPlatform.getEnum(ret.platform);
        BeldelinUtil.logd("KunlunProxyStubImpl4qq", "ret.platform:" + ret.platform + "|LoginRet.flag:" + ret.flag);
        // LOGIN_TYPE 0 means QQ; any other value means WeChat. The local record is reused only if
        // its flag is 0 and its platform matches. Example: LOGIN_TYPE 0 with a valid WeChat record
        // logs out and starts a new QQ login.
        if (QQSdk.LOGIN_TYPE == 0) {
            if (ret.flag == 0 && ePlatform == EPlatform.ePlatform_QQ) {
                handleQqLogin(ret);
            } else {
                WGPlatform.WGLogout();
                WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
            }
        } else {
            if (ret.flag == 0 && ePlatform == EPlatform.ePlatform_Weixin) {
                handleWxLogin(ret);
            } else {
                WGPlatform.WGLogout();
                WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
            }
        }
    }

    /**
     * 平台注销
     */
    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
        // Notifies the logout listener with "success" right after WGLogout, then starts a normal
        // login with the new listener.
        BeldelinUtil.logd("KunlunProxyStubImpl4qq", "logout");
        BeldelinToastUtil.showProgressDialog(activity, "", "");
        WGPlatform.WGLogout();
        if (beldelinProxy.logoutListener != null) {
            beldelinProxy.logoutListener.onLogout("success");
        }
        doLogin(activity, loginListener);
    }

    // 支付
    @Override
    public void purchase(Activity activity, String productName, int productPrice, int exchangeRate, String orderId, Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qq", "purchase:" + productName + "," + productPrice + "," + exchangeRate + "," + orderId);
        // Called before the dialog is shown, passing the order id and the same purchase listener.
        Beldelin.prepareSingleChannelPurchase(activity, orderId, purchaseDialogListener);
        new QQPayDialog(activity, productName, productPrice, exchangeRate, purchaseDialogListener) {

            @Override
            final Bundle createParams(int purchaseAmount) {
                Bundle result = new Bundle();

                UnipayGameRequest request = new UnipayGameRequest();
                request.offerId = msdkInfo.offerId; // 应用的offerId
                request.openId = openId; // openId
                // The QQ login type pays with payToken and the openid/kp_actoken session fields;
                // WeChat uses wxAccessToken with hy_gameid/wc_actoken.
                request.openKey = QQSdk.LOGIN_TYPE == 0 ? payToken : wxAccessToken; // openId对应的openkey
                request.sessionId = QQSdk.LOGIN_TYPE == 0 ? "openid" : "hy_gameid";
                request.sessionType = QQSdk.LOGIN_TYPE == 0 ? "kp_actoken" : "wc_actoken";

                // 游戏大区信息
                request.zoneId = beldelinProxy.roleInfo.containsKey("zoneId") ? String.valueOf(beldelinProxy.roleInfo.get("zoneId")) : "1";
                request.pf = pf;
                request.pfKey = pfKey;
                request.acctType = "common";
                request.resData = coinIconBytes;
                // getBoolean yields false when the metadata lacks the key, so isCanChange is then
                // off.
                request.isCanChange = beldelinProxy.getMetaData().getBoolean("Beldelin.qq.isCanChange");
                // Unipay takes the amount as text, so an amount of 60 becomes "60".
                request.saveValue = purchaseAmount + "";
                result.putParcelable("request", request);
                List<String> payInfo = new ArrayList<String>();
                payInfo.add("openid\":\"" + openId);
                payInfo.add("openkey\":\"" + request.openKey);
                // pay_token is sent only for the QQ login type; for WeChat it is empty, and
                // openkey already carries the WeChat access token.
                payInfo.add("pay_token\":\"" + (QQSdk.LOGIN_TYPE == 0 ? payToken : ""));
                payInfo.add("appid\":\"" + msdkInfo.qqAppId);
                payInfo.add("zoneid\":\"" + request.zoneId);
                payInfo.add("pf\":\"" + pf);
                payInfo.add("pfkey\":\"" + pfKey);
                payInfo.add("amt\":\"" + purchaseAmount);
                // payEvn is "test" only when the Beldelin.qq.payTest metadata flag is true;
                // otherwise it is "release".
                payInfo.add("payEvn\":\"" + (beldelinProxy.getMetaData().getBoolean("Beldelin.qq.payTest") ? "test" : "release"));
                result.putString("ext", BeldelinUtil.listToJson(payInfo));

                List<String> customData = new ArrayList<String>();
                // These fields come from Beldelin's static state and tie the payment to the
                // current user, server and partner order.
                customData.add("uid\":\"" + Beldelin.getUserId());
                customData.add("uname\":\"" + Beldelin.getUname());
                customData.add("pid\":\"" + Beldelin.PRODUCT_ID);
                customData.add("rid\":\"" + Beldelin.SERVER_ID);
                customData.add("ac_id\":\"" + Beldelin.AC_ID);
                customData.add("platform_domain\":\"" + Beldelin.PLATFORM_DOMAIN);
                customData.add("pay_partners_order_id\":\"" + Beldelin.PAY_PARTENERS_ORDER_ID);
                result.putString("customData", BeldelinUtil.listToJson(customData));

                return result;
            }
        }.show();
    }
}
