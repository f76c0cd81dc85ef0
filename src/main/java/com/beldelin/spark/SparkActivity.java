/*
 * Hosts the Unity player and receives the SDK results that SparkSDK routes to it. Most On...
 * methods forward their arguments to Unity through SparkTools.UnitySendMessage as an event name
 * followed by key/value pairs. OnInit, OnCreateRole and OnEnterGame are empty hooks for
 * subclasses. On creation the activity stores itself, switches to full screen and initializes
 * SparkTools. When a navigation bar is detected on a suitable release, system UI flags hide it at
 * startup, again 100 ms later, and on each window focus change; otherwise the plain full-screen
 * window flag is used.
 */
package com.beldelin.spark;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayerActivity;

/**
 * 提供Unity工程的Activity
 * <br/>继承自UnityPlayerActivity
 */
public class SparkActivity extends UnityPlayerActivity {
    /**
     * Holds this instance once onCreate has run, and is null before that.
     */
    protected SparkActivity mActivity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	// Must be set before SetFullScreen, because HasNavBar reads resources through mActivity.
    	mActivity = this;
    	SetFullScreen();
    	SparkTools.Init(this);
    }
    
    /**
     * 初始化完成后被调用
     */
    public void OnInit(){
    }
    
    /**
     * 创建角色后被调用
     */
    public void OnCreateRole(){
    }
    
    /**
     * 进入游戏后被调用
     */
    public void OnEnterGame(){
    }
    
    /**
     * 登录成功后被调用
     */
    public void OnLoginSuccess(String klsso, String klperson, String userName, String userId, boolean isNew){
        // Every argument after the event name alternates key then value, so this call carries five
        // pairs. isNew is sent as the string "true" or "false".
        SparkTools.UnitySendMessage("LoginSuccess", "klsso", klsso, "klperson", klperson,
        		"userName", userName, "userId", userId, "isNew", isNew ? "true" : "false");
    }
    
    /**
     * 登录失败后被调用
     * @param retCode   错误码，参考{@link com.beldelin.platform.android.BeldelinLoginStatusCode}
     */
    public void OnLoginError(int retCode, String retMsg){
        // retCode goes in as an int rather than a string, but the key/value alternation is the
        // same.
        SparkTools.UnitySendMessage("LoginError", "retCode", retCode, "retMsg",retMsg);
    }
    
    /**
     * 获取服务器列表请求成功后被调用
     */
    public void OnGetServerList(String serverList){
        SparkTools.UnitySendMessage("GetServerList", "serverList", serverList);
    }
    
    /**
     * 初始化服务器后被调用
     */
    public void OnInitServer(String serverId){
        SparkTools.UnitySendMessage("InitServer", "serverId", serverId);
    }
    
    /**
     * 支付完成后被调用
     */
    public void OnPurchaseComplete(String partnersOrderId){
        SparkTools.UnitySendMessage("PurchaseComplete", "partnersOrderId", partnersOrderId);
    }
    
    /**
     * 支付成功后被调用
     * @param money 支付金额
     */
    public void OnPurchaseSuccess(String money){
        SparkTools.UnitySendMessage("PurchaseSuccess", "money", money);
    }
    
    /**
     * 支付失败后被调用
     * @param retCode   错误码，参考{@link com.beldelin.platform.android.BeldelinRetCode}/{@link com.beldelin.platform.android.BeldelinLoginStatusCode}
     */
    public void OnPurchaseError(int retCode, String retMsg, String partnersOrderId){
        SparkTools.UnitySendMessage("PurchaseError", "retCode", retCode, "retMsg",retMsg, "partnersOrderId", partnersOrderId);
    }
    
    /**
     * 短代支付成功后被调用
     * @param channel 支付成功的渠道
     */
    public void OnSMSPaySuccess(String itemCode, String channel){
        SparkTools.UnitySendMessage("SMSPaySuccess", "itemCode", itemCode, "channel", channel);
    }
    
    /**
     * 短代支付失败后被调用
     * @param retCode   错误码，参考{@link com.beldelin.platform.android.BeldelinRetCode}/{@link com.beldelin.platform.android.BeldelinLoginStatusCode}
     * @param retMsg    出错信息
     */
    public void OnSMSPayError(int retCode, String retMsg){
        SparkTools.UnitySendMessage("SMSPayError", "retCode", retCode, "retMsg", retMsg);
    }

    /**
     * 玩家关闭短代支付后被调用
     */
    public void OnSMSPayCancel(){
        // Events with no payload send only the event name.
        SparkTools.UnitySendMessage("SMSPayCancel");
    }

    /**
     * 关闭昆仑SDK的webView界面回调
     */
    public void OnCloseWebView(){
        SparkTools.UnitySendMessage("CloseWebView");
    }

    /**
     * SDK执行注销操作后被调用
     */
    public void OnLogout(){
        SparkTools.UnitySendMessage("Logout");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fires both when focus is gained and when it is lost. The flags are reapplied each time,
        // but only when SetFullScreen chose the nav-bar path.
        if(mHasNavBar){
		    HideSystemUI();
        }
    }

    /**
     * Decided once in SetFullScreen. True selects hiding through system UI flags; false selects
     * the FLAG_FULLSCREEN window flag.
     */
    private boolean mHasNavBar = false;
    private void SetFullScreen(){
        // The nav-bar path needs API 17 or later and a detected bar. On API 17 and 18 it is taken
        // only when Build.MODEL contains the checked string; from API 19 it is always taken. For
        // example, API 18 on another model leaves mHasNavBar false and falls back to
        // FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1  && HasNavBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mHasNavBar = true;
            }else if (Build.MODEL.indexOf("HUAWEI") >= 0){
                mHasNavBar = true;
            }
        }
        
        if(mHasNavBar){
            HideSystemUI();
        }else{
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    
    /**
     * Created while the activity is constructed, so it posts to the looper of the thread that
     * constructs it.
     */
    private Handler mHandler = new Handler();
    private Runnable mHandleHideNavBar = new Runnable() {
        @Override
        public void run() {
            HideNavBar();
        }
    };
    /**
     * Applies the flags immediately and again 100 ms later through mHandleHideNavBar. Each call
     * queues one more delayed run.
     */
    private void HideSystemUI(){
        HideNavBar();
        mHandler.postDelayed(mHandleHideNavBar, 100);
    }

    private boolean HasNavBar(){
        Resources rs = mActivity.getResources();
        // Looks up the framework's config_showNavigationBar boolean by name. getIdentifier returns
        // 0 when that resource does not exist.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavbar = false;
        if (id > 0){
            hasNavbar = rs.getBoolean(id);
        }else{
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            // Fallback: a bar is assumed when either the hardware Back key or the Home key is
            // missing. For example, Back present with no Home gives true.
            hasNavbar = !hasHomeKey || !hasBackKey;
        }
        return hasNavbar;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void HideNavBar(){
        // Below API 16 nothing is changed. IMMERSIVE_STICKY is added only from API 19, so on API
        // 17 and 18 the hidden bar relies on the delayed run and on focus changes to be hidden
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiFlags = uiFlags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }
    
}
