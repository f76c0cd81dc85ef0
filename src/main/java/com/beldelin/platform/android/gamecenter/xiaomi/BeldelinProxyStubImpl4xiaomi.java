package com.beldelin.platform.android.gamecenter.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * BeldelinProxyStubImpl4xiaomi 小米平台接口的实现
 */
public class BeldelinProxyStubImpl4xiaomi implements BeldelinProxyStub {
	public MiAppInfo appInfo;
	
    private Bundle mBundle;
    
    BeldelinProxy beldelinProxy;

    /**
     * 初始化小米 SDK
     */
    public void init(final Activity activity, Beldelin.initCallback initCallback) {
    	beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4xiaomi", "init");

        boolean isLandScape = beldelinProxy.getMetaData().getBoolean("Beldelin.xiaomi.isLandScape");

        appInfo = new MiAppInfo();
        appInfo.setAppId(
                String.valueOf(beldelinProxy.getMetaData().get("Beldelin.xiaomi.appId"))
        );
        appInfo.setAppKey(beldelinProxy.getMetaData().getString("Beldelin.xiaomi.appKey"));
        appInfo.setAppType(MiAppType.online);
        appInfo.setOrientation(isLandScape ? ScreenOrientation.horizontal : ScreenOrientation.vertical);

        MiCommplatform.Init(activity.getApplicationContext(), appInfo);

        MiCommplatform.getInstance().update_screen_orientation(isLandScape ? ScreenOrientation.horizontal : ScreenOrientation.vertical);
        
        // 检查更新
        XiaomiUpdateAgent.update(activity);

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

        final BeldelinProxyStubImpl4xiaomi stubImpl = this;
        MiCommplatform.getInstance().miLogin(
                activity,
                new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo info) {
                        BeldelinUtil.logd("KunlunProxyStubImpl4xiaomi", "finishLoginProcess:" + code);
                        switch (code) {
                            case 0:
                                //获取用户的登陆后的 UID（即用户唯一标识）
                                long uid = info.getUid();
                                //获取用户的登录的 Session
                                String sessionId = info.getSessionId();

                                List<String> value = new ArrayList<String>();
                                value.add("appid\":\"" + stubImpl.appInfo.getAppId());
                                value.add("token\":\"" + sessionId);
                                value.add("uid\":\"" + uid);
                                String data_udid = BeldelinUtil.listToJson(value);

                                BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
                                Beldelin.thirdPartyLogin(activity, data_udid, "xiaomi", Beldelin.DEBUG_MODE, new BeldelinProxyStubImpl4xiaomi$1$1(loginListener));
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
        exitCallback.onNodialog();
    }

    /**
     * 提交角色信息接口, 保存到 BeldelinProxy
     *
     * @param bundle 可包含 serverName、roleId、roleName、roleLevel、balance、partyName、vipLevel
     */
    public void submitRoleInfo(Activity ac, Bundle bundle) {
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

        Beldelin.prepareSingleChannelPurchase(activity, extra, purchaseDialogListener);

        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("xiaomi", new BeldelinProxyStubImpl4xiaomi$2(this, activity, purchaseDialogListener, price, extra));
    }

    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiaomi", "onRestart");
    }

    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiaomi", "onResume");
    }

    public void onPause(Activity ac) {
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

}
