package com.beldelin.platform.android.gamecenter.jinli;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.gionee.gamesdk.AccountInfo;
import com.gionee.gamesdk.GamePayer;
import com.gionee.gamesdk.GamePlatform;
import com.gionee.gsp.AmigoPayer;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4jinli implements BeldelinProxyStub {
    BeldelinProxy beldelinProxy;
    GamePayer gamePayer;
    AmigoPayer amigoPayer;
    private String playerId="";
    private String telNo = "";

    @Override
    public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4jinli", "login");
        BeldelinProxyStubImpl4jinli stub=this;
        GamePlatform.loginAccount(activity, true,
                new GamePlatform.LoginListener() {

                    @Override
                    public void onSuccess(AccountInfo mAccount) {
                        BeldelinUtil.logd("KunlunProxyStubImpl4jinli", "loginAccount onSuccess:"+mAccount.toString());
                        List<String> ls = new ArrayList<>();
                        ls.add("appid\":\"" + stub.beldelinProxy.getMetaData().getString("Beldelin.jinli.apiKey"));
                        ls.add("uid\":\""+mAccount.mPlayerId);
                        ls.add("token\":\""+mAccount.mToken.replace("\"", "\\\""));
                        String para_json = BeldelinUtil.listToJson(ls);
                        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
                        Beldelin.thirdPartyLogin(activity, para_json, "jinli", Beldelin.DEBUG_MODE,
                                new BeldelinProxyStubImpl4jinli$1$1(loginListener));
                    }

                    @Override
                    public void onCancel() {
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
        callback.onNodialog();
    }

    @Override
    public void init(Activity activity, Beldelin.initCallback callback) {
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4jinli", "init");
        GamePlatform.init(activity, beldelinProxy.getMetaData().getString("Beldelin.jinli.apiKey"));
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
        Beldelin.prepareSingleChannelPurchase(
                activity,
                itemId,
                purchaseDialogListener);
        List<String> ls = new ArrayList<>();
        ls.add("player_id\":\"" + playerId);
        ls.add("tel_no\":\"" + telNo);
        ls.add("api_key\":\"" + beldelinProxy.getMetaData().getString("Beldelin.jinli.apiKey"));
        ls.add("price\":\"" + (uprice / 100.0F));
        ls.add("subject\":\"" + itemName);
        Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(ls);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("jinli", new BeldelinProxyStubImpl4jinli$2(this, activity, purchaseDialogListener));
    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4jinli","relogin");
        if (beldelinProxy.logoutListener != null) {
            beldelinProxy.logoutListener.onLogout("success");
        }
        doLogin(activity, loginListener);
    }


}
