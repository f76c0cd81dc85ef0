/*
 * Connects the Beldelin platform's channel stub to the egame SDKs. Resume and pause are forwarded
 * to EgameAgent and EgameUser. Login runs EgameUser's flow and then checks the token through the
 * platform's third-party login. A purchase first gets a server order and then starts EgamePay, and
 * exit goes through EgamePay's exit dialog. init must run first, because it sets beldelinProxy,
 * mActivity, clientId and loginUrl, which the later calls read.
 */
package com.beldelin.platform.android.gamecenter.egame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.Beldelin.ExitCallback;
import com.beldelin.platform.android.Beldelin.LoginListener;
import com.beldelin.platform.android.Beldelin.PurchaseDialogListener;
import com.beldelin.platform.android.Beldelin.RegistListener;
import com.beldelin.platform.android.Beldelin.initCallback;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import egame.terminal.usersdk.CallBackListener;
import egame.terminal.usersdk.EgameUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeldelinProxyStubImpl4egame implements BeldelinProxyStub{
    /**
     * Activity captured in init; the login flow always uses it, not the activity handed to doLogin
     * or reLogin.
     */
    Activity mActivity;
    /**
     * Set by doLogin and read by every initLogin callback, so a login restarted from
     * onActivityResult reports to the most recently stored listener.
     */
    Beldelin.LoginListener mLoginListener;
    BeldelinProxy beldelinProxy;
    /**
     * Read from metadata in init; sent as appid at token check and embedded in loginUrl.
     */
    int clientId;
    /**
     * Platform third-party login URL with the egame suffix, checkSign and client_id query
     * parameters appended, e.g. client_id=123 at the end.
     */
    private String loginUrl;
    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4egame", "onStop");
        
    }
    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4egame", "onResume");
        EgameAgent.onResume(activity);
        EgameUser.onResume(activity);
    }
    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4egame", "onRestart");
        
    }
    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4egame", "onPause");
        EgameAgent.onPause(activity);
        EgameUser.onPause(activity);
    }
    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4egame", "onDestroy");
        
    }
    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4egame", "onCreate");
        
    }
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Result code -10001 restarts the egame login with the stored listener, which relies on
        // doLogin having been called earlier.
        if(resultCode == -10001){
            this.initLogin();
        }
        BeldelinUtil.logd("KunlunProxyStubImpl4egame", "onActivityResult: requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
        
    }
    @Override
    public void reLogin(Activity activity, LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4egame", "reLogin");
        // The platform's logout listener hears of the logout before the new login starts, so game
        // state can be cleared first.
        if(beldelinProxy.logoutListener != null){
            beldelinProxy.logoutListener.onLogout("success");
        }
        doLogin(activity, listener);
    }
    @Override
    public void purchase(final Activity activity, final String productId, int productAmount,
                        final int appRate, final String extra, final PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4egame","purchase:"+productId+","+productAmount+","+appRate+","+extra);
        Beldelin.prepareSingleChannelPurchase(activity, extra, listener);
        // Integer division truncates: 1999 becomes "19" and 50 becomes "0"; this string is also
        // the toolsPrice sent to EgamePay.
        final String amount = String.valueOf(productAmount/100);

        List<String> list = new ArrayList<String>();
        // Each entry holds key and value already joined by an inner quote-colon-quote, e.g.
        // amount":"19, the same form initLogin passes to listToJson.
        list.add("amount\":\""+amount);
        // Written to a static shared by all purchases, before getOrder is requested.
        Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(list);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("egame", new Beldelin.GetOrderListener() {

                @Override
                public void onComplete(int ret, String msg, BeldelinDataEntity data) {
                    // The progress dialog is hidden for every outcome before the result is
                    // examined.
                    BeldelinToastUtil.hideProgressDialog();
                    // ret 0 means the server returned order data; a missing or malformed order_id
                    // raises JSONException and is reported as -1.
                    if(ret == 0){
                        String dataString = data.getData();
                        JSONObject json;
                        try {
                            json = BeldelinUtil.parseJson(dataString);
                            final String orderId = json.getString("order_id");
                            // EgamePay.pay is started from the activity's UI thread.
                            activity.runOnUiThread(new Runnable(){

                                @Override
                                public void run() {
                                    // The server order id is joined to Beldelin.PRODUCT_ID by
                                    // three underscores, e.g. "A1" and "p9" give "A1___p9". The
                                    // same string is passed to purchaseListener on success.
                                    final String cp_order_id = orderId+"___"+Beldelin.PRODUCT_ID;
                                    HashMap<String, String> params = new HashMap<String, String>();
                                    params.put("toolsPrice", amount);
                                    params.put("cpParams", cp_order_id);
                                    // Payment starts only when the metadata contains this key;
                                    // without it, no payment UI appears and listener receives no
                                    // callback.
                                    if(beldelinProxy.getMetaData().containsKey("Beldelin.egame.priority")){
                                        EgamePay.pay(activity, params, new EgamePayListener() {
                                            
                                            @Override
                                            public void payCancel(Map<String, String> params) {
                                                BeldelinUtil.logd("KunlunProxyStubImpl4egame","egame payCancel");
                                                BeldelinToastUtil.showMessage(activity, "取消充值");
                                                // Caller's listener codes here: -1 for cancel, -2
                                                // for failure, 0 for success.
                                                listener.onComplete(-1, "egame payCancel");
                                            }
                                            
                                            @Override
                                            public void payFailed(Map<String, String> params, int errorCode) {
                                                BeldelinUtil.logd("KunlunProxyStubImpl4egame","egame payFailed");
                                                BeldelinToastUtil.showMessage(activity, "支付失败："+"错误代码："+errorCode);
                                                listener.onComplete(-2, "egame payFailed");
                                            }
                                            
                                            @Override
                                            public void paySuccess(Map<String, String> params) {
                                                BeldelinUtil.logd("KunlunProxyStubImpl4egame","egame paySuccess");
                                                // The platform-wide purchase listener, when set,
                                                // gets the combined order string before the caller's
                                                // listener gets the success message.
                                                if(beldelinProxy.purchaseListener != null){
                                                    beldelinProxy.purchaseListener.onComplete(0,cp_order_id);
                                                }
                                                listener.onComplete(0, "egame paySuccess");
                                            }
                                        });
                                    }
                                    
                                }
                                
                            });
                            
                        } catch (JSONException e) {
                            
                            BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                            listener.onComplete(-1, "生成订单失败，请稍后再试");
                        }
                    }else{
                        BeldelinToastUtil.showMessage(activity, msg);
                        listener.onComplete(ret, msg);
                    }
                    
                }
            });
        
    }
    @Override
    public void init(Activity activity, initCallback cb) {
        // Every other method that touches beldelinProxy depends on this assignment, so init must
        // precede them.
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4egame","init");
        EgamePay.init(activity);
        mActivity = activity;
        // The client id comes from the proxy's metadata and is reused both in loginUrl and in the
        // token check payload.
        clientId = beldelinProxy.getMetaData().getInt("Beldelin.egame.clientId");
        loginUrl = Beldelin.THIRD_PARTY_LOGIN_URL+"&suffix=egame&checkSign=egame&client_id="+clientId;
        // Completion is reported as 0 once the fields are set.
        cb.onComplete(0, "finish");
    }
    @Override
    public void exit(Activity activity,final ExitCallback cb) {
        BeldelinUtil.logd("KunlunProxyStubImpl4egame", "exit");
        EgamePay.exit(activity, new EgameExitListener() {
            
            @Override
            public void exit() {
                // Only a confirmed exit reaches cb; on cancel cb is not called, so the game keeps
                // running.
                cb.onComplete();
            }
            
            @Override
            public void cancel() {
            }
        });
    }
    @Override
    public void doLogin(Activity activity, LoginListener listener) {
        // Storing the listener lets initLogin be re-entered later without one, as onActivityResult
        // does.
        mLoginListener = listener;
        initLogin();
    }
    
    private void initLogin(){
        // The egame login UI opens on the activity saved in init, with clientId and loginUrl
        // prepared there.
        EgameUser.start(mActivity,clientId, loginUrl, new CallBackListener() {
            public void onSuccess(String code) {
                //egame认证成功后，会调到这个方法，将参数传给服务器和服务器校验
                List<String> list = new ArrayList<String>();
                // The token check payload pairs appid with the token egame holds for mActivity,
                // e.g. appid":"123 and token":"….
                list.add("appid\":\""+clientId);
                list.add("token\":\""+EgameUser.getToken(mActivity));
                String jsonSignData = BeldelinUtil.listToJson(list);
                BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
                Beldelin.thirdPartyLogin(mActivity, jsonSignData, "egame", Beldelin.DEBUG_MODE ,new RegistListener(){

                    @Override
                    public void onComplete(int ret, String desc,
                            BeldelinEntity entity) {
                        BeldelinToastUtil.hideProgressDialog();
                        // The platform login result is passed through unchanged, including the
                        // entity it creates.
                        mLoginListener.onComplete(ret, desc, entity);
                    }
                    
                });
            }

            public void onFailed(int error) {
                // Failure and cancel both report -100 with a null entity and differ only in their
                // message text.
                mLoginListener.onComplete(-100, "登录失败，错误码是"+error, null); 
            }
            
            public void onCancel() {
                mLoginListener.onComplete(-100, "取消登录", null); 
            }
        });
    }

}
