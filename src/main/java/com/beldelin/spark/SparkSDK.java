/*
 * Static entry points that Unity calls; they pass requests to the Beldelin SDK and report results
 * back through the SparkActivity callbacks. Init must run first. It stores the activity that every
 * other method uses and, once the SDK finishes initializing, registers the logout listener,
 * applies a server id from manifest metadata and calls OnInit. A shared role-info Bundle gathers
 * server data from SetServerId and InitServer and role data from SubmitRoleInfo, and the whole
 * Bundle is sent on each submission. Login, registration and binding results all pass through
 * OnLoginComplete, and the list from GetServerList is cached so server names can be resolved.
 */
package com.beldelin.spark;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinServerListEntity;
import com.beldelin.platform.android.BeldelinSmsProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.google.GoogleSdk;

import java.util.ArrayList;

/**
 * 提供Unity进行调用的接口类
 */
public class SparkSDK {
    /**
     * Set by Init; it must be assigned before any other method here is called.
     */
    static SparkActivity mActivity = null;
    
    public static void Init(final SparkActivity activity){
        mActivity = activity;
        // retCode is not checked, so the steps below run for any init result.
        BeldelinProxy.getInstance().init(activity, new Beldelin.initCallback() {
            
            @Override
            public void onComplete(int retCode, Object retObj) {
                //【必需】昆仑渠道SDK设置注销帐号回调接口, 必填
                BeldelinProxy.getInstance().setLogoutListener(new Beldelin.LogoutListener(){
                    @Override
                    public void onLogout(Object object) {
                        // Sends SDK-initiated logouts to the same activity callback that Logout
                        // uses.
                        mActivity.OnLogout();
                    }
                });

                // A server id in the package metadata is applied at startup. When it is absent or
                // empty, none is set until InitServer runs.
                String serverId = SparkTools.GetPackageMetaData("Beldelin.serverId");
                if(!SparkTools.IsNullOrEmpty(serverId)){
                	SetServerId(serverId);
                }
                mActivity.OnInit();
            }
        });
    }
    
    /**
     * Uses the SDK's own login flow; the result arrives through the shared cached login listener.
     */
    public static void Login(){
        BeldelinProxy.getInstance().doLogin(mActivity, GetLoginListener());
    }
    
    /**
     * Logs in with explicit credentials and reports through the same listener as Login and
     * SwitchAccount.
     */
    public static void LoginWithPWD(String userName, String password){
        Beldelin.login(mActivity, userName, password, GetLoginListener());
    }
    /**
     * Registers without credentials. The result goes through the registration listener into
     * OnLoginComplete, so a success is reported as OnLoginSuccess.
     */
    public static void LoginWithUUID(){
        Beldelin.autoRegist(mActivity, GetRegistListener());
    }
    
    public static void SwitchAccount(){
        BeldelinProxy.getInstance().reLogin(mActivity, GetLoginListener());
    }
    
    public static void Register(String userName, String password){
    	Beldelin.regist(mActivity, userName, password, GetRegistListener());
    }
    
    /**
     * Binding results are reported through the login callbacks, using a new listener on each call.
     */
    public static void BindAccount(String newUserName, String newPassword){
    	Beldelin.bind(mActivity, newUserName, newPassword, new Beldelin.BindListener() {

			@Override
			public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
				OnLoginComplete(retCode, retMsg, beldelinEntity);
			}
		});
    }
    
    /**
     * Calls OnLogout directly after the SDK logout instead of waiting for the listener registered
     * in Init.
     */
    public static void Logout() {
        Beldelin.logout(mActivity);
        mActivity.OnLogout();
    }
    
    @Deprecated
    public static void InitServer(String serverId){
        // The empty name means no fallback name is ever stored.
        InitServer(serverId, "");
    }
    
    public static void InitServer(String serverId, String serverName){
        SetServerId(serverId);
    	// SetServerId has just reset serverName and filled it from the cached list, so the
    	// caller's name is used only when no list entry matched. For example, id "5" missing from
    	// the list with name "S5" stores "S5".
    	if(!SparkTools.IsNullOrEmpty(serverName) && SparkTools.IsNullOrEmpty(mRoleInfo.getString("serverName"))){
    		mRoleInfo.putString("serverName", serverName);
    	}
        mActivity.OnInitServer(serverId);
    }

    public static void Purchase(String productId, String itemName, int price, int appRate, final String partnersOrderId){
        // Looks up a string resource named spark_paycode_ plus productId; for example, productId
        // "gold" looks up spark_paycode_gold. When that is null or empty, itemName is sent to the
        // SDK and the log instead.
        String itemCode = BeldelinUtil.getResourcesString(mActivity, "spark_paycode_"+productId);
        BeldelinUtil.logd("SparkSDK", String.format("Purchase (itemName:%s, price:%d, appRate:%d, partnersOrderId:%s)",(SparkTools.IsNullOrEmpty(itemCode)?itemName:itemCode), price, appRate, partnersOrderId));
        BeldelinProxy.getInstance().purchase(mActivity, (SparkTools.IsNullOrEmpty(itemCode)?itemName:itemCode), price, appRate, partnersOrderId,
                new Beldelin.PurchaseDialogListener() {
                    @Override
                    public void onComplete(int retCode, String retMsg) {
                        // Outside the "cn" location the purchase is reported complete whatever
                        // retCode is. Within "cn", only retCode 0 counts as complete.
                        if (retCode == 0 || !SparkTools.GetPackageMetaData("Beldelin.location").equals("cn")){
                            mActivity.OnPurchaseComplete(partnersOrderId);
                        }else {
                            mActivity.OnPurchaseError(retCode, retMsg, partnersOrderId);
                        }
                    }
                });
    }

    public static void SMSPay(String itemName, String itemCode, int price){
        BeldelinUtil.logd("SparkSDK", String.format("SMSPay (itemName:%s, itemCode:%s, price:%d)", itemName, itemCode, price));
        BeldelinProxy.getInstance().smsPay(mActivity, itemName, itemCode, price, new Beldelin.PurchaseListener() {
            @Override
            public void onComplete(int retCode, String retMsgOrItemCode) {
                // 0 means success, and the second argument is then the item code. 1 is an error
                // with a message and 2 is a user cancel. Any other code produces no callback.
                if(retCode==0){
                    mActivity.OnSMSPaySuccess(retMsgOrItemCode, BeldelinSmsProxy.getChannel());
                } else if(retCode==1) {
                    mActivity.OnSMSPayError(retCode, retMsgOrItemCode);
                } else if(retCode==2){
                    mActivity.OnSMSPayCancel();
                }
            }
        });
    }
    
    /**
     * Shared static state that persists across calls: serverId and its aliases come from
     * SetServerId, serverName from SetServerId or InitServer, and role keys from SubmitRoleInfo.
     * Entries stay until they are overwritten.
     */
    private static Bundle mRoleInfo = new Bundle();
    public static void SubmitRoleInfo(String phase, String roleId, String roleName, String roleLevel, String balance, String partyName, String vipLevel){
    	// Nulls become empty strings, so every role key is present as a string.
    	mRoleInfo.putString("roleState", phase==null?"":phase);
    	mRoleInfo.putString("roleId", roleId==null?"":roleId);
    	mRoleInfo.putString("roleName", roleName==null?"":roleName);
    	mRoleInfo.putString("roleLevel", roleLevel==null?"":roleLevel);
    	mRoleInfo.putString("balance", balance==null?"":balance);
    	mRoleInfo.putString("partyName", partyName==null?"":partyName);
        mRoleInfo.putString("vipLevel", vipLevel==null?"":vipLevel);

        //Beldelin
        mRoleInfo.putBoolean("roleIsNewCreate", "1".equals(phase));
        // Copies the same values under alternate key names. The server-name aliases take whatever
        // serverName holds, which is null if no server was ever set.
        mRoleInfo.putString("roleid", mRoleInfo.getString("roleId"));
        mRoleInfo.putString("nickname", mRoleInfo.getString("roleName"));
        mRoleInfo.putString("roleGrade", mRoleInfo.getString("roleLevel"));
        mRoleInfo.putString("ServerName",mRoleInfo.getString("serverName"));
        mRoleInfo.putString("zoneName", mRoleInfo.getString("serverName"));
        mRoleInfo.putString("serviceAreaName", mRoleInfo.getString("serverName"));

    	BeldelinProxy.getInstance().submitRoleInfo(mActivity, mRoleInfo);
        
        // Phase "1" marks a new role, which also sets roleIsNewCreate, and fires OnCreateRole.
        // Phase "2" fires OnEnterGame. Any other phase only submits.
        if("1".equals(phase)){
            mActivity.OnCreateRole();
        }else if("2".equals(phase)){
            mActivity.OnEnterGame();
        }
    }
    
    static void SetServerId(String serverId){
    	String channel = SparkTools.GetPackageMetaData("Beldelin.channel");
    	// The form of the serverId entry depends on the channel metadata. For qitian it is stored
    	// as an int. For pps it gets the ppsmobile_s prefix, so "12" becomes "ppsmobile_s12".
    	// Other channels keep the string. If parsing fails for qitian, the exception is swallowed
    	// and the previous serverId entry stays.
    	if(channel.equals("qitian")){
			try{
				mRoleInfo.putInt("serverId", Integer.parseInt(serverId));
			}catch(Exception ex){}
		}else if(channel.equals("pps")){
            mRoleInfo.putString("serverId", "ppsmobile_s"+serverId);
		}else{
            mRoleInfo.putString("serverId", serverId);
		}

        //Beldelin
        mRoleInfo.putString("zoneId", serverId);
        mRoleInfo.putString("server_id", serverId);

    	// Cleared first so a name from an earlier server never carries over. It stays empty when
    	// no list is cached or no regionId equals serverId.
    	mRoleInfo.putString("serverName", "");
    	if(mBeldelinServerList!=null){
            for(BeldelinServerListEntity serverEntity : mBeldelinServerList){
                if(serverEntity.getRegionId().equals(serverId)){
                	mRoleInfo.putString("serverName", serverEntity.getServerName());
                	break;
                }
            }
    	}
        BeldelinProxy.getInstance().setBeldelinServerId(serverId);
    }

    public static void Exit(final String title, final String message, final String txtOk, final String txtCancel, final boolean useCustomExitUI){
        BeldelinProxy.getInstance().exit(mActivity, new Beldelin.ExitCallback() {
            @Override
            public void onComplete() {
                mActivity.finish();
            }

            @Override
            public void onNodialog() {
                // In onNodialog, either Unity handles the exit through OnApplicationExit or a
                // non-cancelable native dialog is shown. Built-in Chinese texts replace any empty
                // argument.
                if(useCustomExitUI) {
                    SparkTools.UnitySendMessage("OnApplicationExit");
                } else {
                    new AlertDialog.Builder(mActivity).setTitle(title.isEmpty()?"退出游戏":title).setMessage(message.isEmpty()?"确定退出游戏？":message).setCancelable(false)
                            .setPositiveButton(txtOk.isEmpty()?"确定":txtOk, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mActivity.finish();
                                }
                            })
                            .setNegativeButton(txtCancel.isEmpty()?"取消":txtCancel, new DialogInterface.OnClickListener() {
								// Cancel only dismisses the dialog, and the activity keeps
								// running.
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
                }
            }
        });
    }

    public static void OpenURL(String url){
        // OnCloseWebView fires on completion whatever retCode is.
        BeldelinProxy.getInstance().showWeb(mActivity, url, new Beldelin.DialogListener() {
            @Override
            public void onComplete(int retCode, String retMsg) {
                mActivity.OnCloseWebView();
            }
        });
    }
    
    private static ArrayList<BeldelinServerListEntity> mBeldelinServerList;
    public static void GetServerList(){
        Beldelin.getServerList(mActivity, new Beldelin.GetServerListListener(){
        	@Override
        	public void onComplete(int ret, String msg,ArrayList<BeldelinServerListEntity> list, String data){
        		// Cached for the name lookup in SetServerId, while the raw data string goes to
        		// Unity. Each fetch replaces the cached list rather than merging with it.
        		mBeldelinServerList = list;
        		mActivity.OnGetServerList(data);
        	}
        }, true);
    }

    /**
     * Starts true. The first achievement call that reports a nonzero result sets it false, and
     * nothing here resets it, so every later increment and unlock is skipped for the rest of the
     * process. ShowAchievements ignores the flag.
     */
    private static boolean mIsAuthenticated = true;
    public static void ShowAchievements(){
        GoogleSdk.showAchievements(mActivity);
    }
    public static void IncrementAchievements(String achievementId, int numSteps){
    	if (mIsAuthenticated){
            GoogleSdk.incrementAchievements(mActivity, achievementId, numSteps, new GoogleSdk.Callback() {
                @Override
                public void onComplete(int ret, String data) {
                    if(ret!=0){
                        mIsAuthenticated = false;
                    }
                }
            });
    	}
    }
    public static void UnlockAchievements(String achievementId){
    	if (mIsAuthenticated){
            GoogleSdk.unlockAchievements(mActivity, achievementId, new GoogleSdk.Callback() {
                @Override
                public void onComplete(int ret, String data) {
                    if(ret!=0){
                        mIsAuthenticated = false;
                    }
                }
            });
    	}
    }
    public static void ShowLeaderboards(){
    }
    
    public static String GetOpenUUID(){
    	return Beldelin.getOpenUDID(mActivity);
    }
    public static int GetSimCardType(){
    	return BeldelinUtil.getSimType(mActivity);
    }
    public static Boolean HasSimCard(){
    	// Any SIM type other than 0 counts as having a card.
    	return BeldelinUtil.getSimType(mActivity)!=0?true:false;
    }
    
    private static Beldelin.LoginListener mLoginListener = null;
    /**
     * Created lazily once and then reused, so Login, LoginWithPWD and SwitchAccount all share one
     * instance.
     */
    private static Beldelin.LoginListener GetLoginListener(){
        if(mLoginListener == null){
            mLoginListener = new Beldelin.LoginListener() {
                @Override
                public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
                	OnLoginComplete(retCode, retMsg, beldelinEntity);
                }
            };
        }
        return mLoginListener;
    }
    
    private static Beldelin.RegistListener mRegistListener = null;
    private static Beldelin.RegistListener GetRegistListener(){
        if(mRegistListener == null){
            mRegistListener = new Beldelin.RegistListener() {
                @Override
                public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
                    OnLoginComplete(retCode, retMsg, beldelinEntity);
                }
            };
        }
        return mRegistListener;
    }
    
    private static void OnLoginComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity){
        if (retCode == 0) {
            // getIsNewUser reaches Unity as "true" or "false" through OnLoginSuccess.
            mActivity.OnLoginSuccess(beldelinEntity.getKLSSO(), beldelinEntity.getKLPERSON(), beldelinEntity.getUname(), beldelinEntity.getUserId(), beldelinEntity.getIsNewUser());
        }
        else {
            // Boolean.valueOf is true only for the metadata value "true", in any letter case. A
            // missing value gives false, so the toast appears only when enabled. The error
            // callback fires either way.
            if(Boolean.valueOf(SparkTools.GetPackageMetaData("Spark.showLoginErrorToast"))){
                BeldelinToastUtil.showMessage(mActivity, retMsg);
            }
            mActivity.OnLoginError(retCode, retMsg);
        }
    }
    
}
