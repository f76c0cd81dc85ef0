/*
 * Connects the Beldelin proxy-stub interface to the Anzhi user center SDK for login, logout,
 * payment, exit and role reporting. init must run first: it configures the SDK from proxy metadata
 * and registers the key-back and JSON result handlers that later drive the listeners stored by
 * doLogin, reLogin and purchase. The loggingIn and paying flags mark an SDK screen in progress;
 * onResume, the key-back handler and the JSON callback each check and clear them, so whichever
 * sees a set flag first decides the reported result. A purchase first fetches a server order, then
 * hands its id and the price in yuan to the SDK.
 */
package com.beldelin.platform.android.gamecenter.anzhi;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.anzhi.usercenter.sdk.inter.AnzhiCallback;
import com.anzhi.usercenter.sdk.inter.AzOutGameInter;
import com.anzhi.usercenter.sdk.inter.InitSDKCallback;
import com.anzhi.usercenter.sdk.inter.KeybackCall;
import com.anzhi.usercenter.sdk.item.CPInfo;
import com.anzhi.usercenter.sdk.item.UserGameInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4anzhi implements BeldelinProxyStub {
	Beldelin.PurchaseDialogListener purchaseDialogListener;
	Beldelin.LoginListener mLoginListener;
	private Beldelin.ExitCallback exitCallback;
	private AnzhiUserCenter userCenter;
	Activity mActivity;
	BeldelinProxy beldelinProxy;

	/**
	 * Incremented before each SDK pay call, so the first payment uses sequence 1.
	 */
	int paySequence = 0;
	/**
	 * Server order id from the latest getOrder; the key_pay handler reads it later, so a newer
	 * purchase overwrites the id a pending result will report.
	 */
	String orderId = "";
	/**
	 * 付费成功后进行回调
	 */
	boolean paying = false;

	/**
	 * Filled by the key_login callback and sent by submitRoleInfo; stays empty until a login
	 * result arrives.
	 */
	String uid = "";

	/**
	 * Set by doLogin; if it is still set when onResume runs, the login screen is treated as closed
	 * without a result.
	 */
	boolean loggingIn = false;

	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener mLoginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "login");
		this.mActivity = activity;
		this.mLoginListener = mLoginListener;
		loggingIn = true;
		// The result arrives asynchronously, through anzhiCallback as key_login or through
		// keybackCall as "Login".
		userCenter.login(activity, false);
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "exit");
		this.exitCallback = exitCallback;
		// Exit finishes in the AzOutGameInter handler registered in init, which calls exitCallback
		// only for code 0.
		AnzhiUserCenter.getInstance().azoutGame(true);
	}

	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
		// userCenter is assigned only in init, so doLogin, onDestroy and submitRoleInfo throw
		// NullPointerException if called before it.
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "init");
		mActivity = activity;

		CPInfo info = new CPInfo();

		// String.valueOf turns a missing metadata value into the text "null" instead of throwing.
		info.setAppKey(String.valueOf(beldelinProxy.getMetaData().get(
				"Beldelin.anzhi.appKey")));
		info.setSecret(String.valueOf(beldelinProxy.getMetaData().get(
				"Beldelin.anzhi.secret")));
		info.setChannel("AnZhi");
		info.setGameName(BeldelinUtil.getApplicationName(activity));

		userCenter = AnzhiUserCenter.getInstance();

		userCenter.azinitSDK(activity, info, new InitSDKCallback() {
			@Override
			public final void initSdkCallcack() {
				// Posted to the UI thread so the caller's onComplete(0, "finish") runs on the main
				// thread whatever thread the SDK uses.
				activity.runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						callback.onComplete(0, "finish");
					}
				});
			}
		}, new AzOutGameInter() {
			@Override
			public final void azOutGameInter(int code) {
				switch (code) {
				// Only code 0 removes the floating icon and completes the exit; any other code
				// leaves exitCallback uncalled.
				case 0:
					userCenter.removeFloaticon(mActivity);
					if (exitCallback != null) {
						exitCallback.onComplete();
					}
					break;

				default:
					break;
				}

			}
		});
		userCenter.setOpendTestLog(beldelinProxy.getMetaData().getBoolean("Beldelin.anzhi.OpendTestLog"));
		// These handlers carry every later login, pay, logout and back-key result.
		userCenter.setKeybackCall(keybackCall);
		userCenter.setCallback(anzhiCallback);
	    userCenter.setActivityOrientation(beldelinProxy.getMetaData().getInt("Beldelin.anzhi.ActivityOrientation"));
		
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi",
				"onActivityResult: requestCode=" + requestCode + ",resultCode="
						+ resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application app) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "onDestroy");
		// Uses the last stored activity, which may differ from the one being destroyed, and then
		// ends the package's processes.
		userCenter.removeFloaticon(mActivity);
		ActivityManager activityManager = (ActivityManager) activity
				.getSystemService(Activity.ACTIVITY_SERVICE);

		activityManager.restartPackage(activity.getPackageName());
		activityManager.killBackgroundProcesses(activity.getPackageName());
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "onResume");
		// Returning from the pay screen with paying still set is reported as success (0); a back
		// key clears the flag first and reports -1 instead.
		if (paying && purchaseDialogListener != null) {
			paying = false;
			BeldelinUtil.logd("KunlunProxyStubImpl4anzhi",
					"anzhi onPaymentCompleted");
			purchaseDialogListener.onComplete(0,
					"anzhi onPaymentCompleted");
		}
		
		// A resume while login is pending means the login screen closed without a result, reported
		// as -100.
		if (loggingIn && mLoginListener != null) {
			loggingIn = false;
			mLoginListener.onComplete(-100, "取消登录", null);
		}
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "onStop");
	}

	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, int quantity, final String productCode,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "purchase:" + itemName
				+ "," + price + "," + quantity + "," + productCode);
		// The progress dialog stays up until the order request answers.
		Beldelin.prepareSingleChannelPurchase(activity, productCode, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("anzhi", new Beldelin.GetOrderListener() {

			@Override
			public void onComplete(int error, String msg,
					BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				if (error == 0) {

					String data = entity.getData();

					try {
						JSONObject jsonObject = BeldelinUtil.parseJson(data);
						orderId = jsonObject.getString("order_id");
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// Price arrives in hundredths and is converted to yuan, e.g. 650
								// becomes 6.5.
								float priceyuan = price / 100f;

								// These fields are set just before pay so the handlers and
								// onResume report to this purchase's listener.
								mActivity = activity;
								purchaseDialogListener = listener;
								paying = true;
								paySequence++;
								AnzhiUserCenter.getInstance().pay(activity, paySequence,priceyuan, itemName,
                                        orderId); //anzhi pay method 
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1,
								"生成订单失败，请稍后再试");
					}

				} else {
					// Server errors are passed through with their own code and message.
					BeldelinToastUtil.showMessage(activity, msg);
					listener.onComplete(error, msg);
				}
			}
		});
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener mLoginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "logout");
		this.mLoginListener = mLoginListener;
		// The SDK answers with key_logout, whose handler starts a new login with the listener
		// stored here.
		AnzhiUserCenter.getInstance().logout(activity);
	}

	private KeybackCall keybackCall = new KeybackCall() {
		@Override
		public final void KeybackCall(String key) {
			BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", "KeybackCall:" + key);
			if (key != null) {
				// Reports -103 even when loggingIn is already clear; clearing it keeps onResume
				// from sending a second -100.
				if (key.equals("Login")) {
					loggingIn = false;
					if (mLoginListener != null) {
						mLoginListener.onComplete(-103,
								"取消登录", null);
					}
				}

				// Reports -1 only while paying is set, and clears it so onResume cannot report the
				// payment as successful.
				if (key.equals("gamePay") || key.equals("AnzhiCurrent")) {
					if (paying && purchaseDialogListener != null) {
						paying = false;
						BeldelinUtil.logd("KunlunProxyStubImpl4anzhi",
								"anzhi onPaymentCompleted");
						purchaseDialogListener.onComplete(-1,
								"anzhi onPaymentCompleted");
					}
				}
			}
		}
	};

	private AnzhiCallback anzhiCallback = new AnzhiCallback() {
		@Override
		public final void onCallback(final CPInfo info, String obj) { 

             BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", obj);
		
			try {
				// A parse failure is only printed; no listener is told.
				JSONObject data = BeldelinUtil.parseJson(obj);
                String callback_key = data.optString("callback_key");
                // handle login result
                if ("key_login".equals(callback_key)) {
                	// Cleared for any login result so the following onResume does not report a
                	// cancellation.
                	loggingIn = false;
                    int code = data.optInt("code");

        			String sid = data.optString("sid");

        			String code_desc = data.optString("code_desc");
        		
        			final String login_name = data.optString("login_name");
                    uid = data.optString("uid");

                    if (code == 200) {
                        // success to login
                        List<String> list = new ArrayList<String>();
                 	    // Each entry joins key and value with a quote-colon-quote sequence for
                 	    // listToJson; login_name, not the uid field, is sent as uid, and sid as
                 	    // token.
                 	    list.add("appid\":\""+info.getAppKey());
                 	    list.add("uid\":\""+login_name);
                 	    list.add("token\":\""+sid);
                 	    String loginData = BeldelinUtil.listToJson(list);
                 	    BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
                 	    // The Beldelin server verifies the token and its result is forwarded
                 	    // unchanged to the login listener.
                 	    Beldelin.thirdPartyLogin(mActivity, loginData, "anzhi", Beldelin.DEBUG_MODE, new Beldelin.RegistListener(){
                			@Override
                			public void onComplete(int result, String msg,
                					BeldelinEntity entity) {
                				BeldelinToastUtil.hideProgressDialog();
                				if(mLoginListener != null){
                					mLoginListener.onComplete(result, msg, entity);
                				}
                 		}});
					} else {
						if(mLoginListener != null){
		                	// Any code other than 200 becomes -101 with the SDK's description
		                	// text.
		                	mLoginListener.onComplete(-101, ""+code_desc, null);
		                }  
					}
                }
                
                if ("key_pay".equals(callback_key)) {

					final int status = data.optInt("code");
					// Only code 200 is reported, to beldelinProxy.purchaseListener with the stored
					// orderId; the paying flag is left as it is.
					if (status == 200) {
						
						if(beldelinProxy.purchaseListener != null){
							beldelinProxy.purchaseListener.onComplete(0, orderId);
						}
					}
				}
                
                if ("key_logout".equals(callback_key)) {
                	if(beldelinProxy.logoutListener != null){
						beldelinProxy.logoutListener.onLogout("user logout");
					}
                	// After a logout the login screen opens again with the previously stored
                	// listener.
                	doLogin(mActivity,mLoginListener);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Copies the optional Bundle keys into UserGameInfo, leaving absent ones unset; the area is
	 * always Beldelin.SERVER_ID, the uid comes from the last login, and any exception is printed
	 * and swallowed.
	 */
	public void submitRoleInfo(Activity activity, Bundle info) {
		
		BeldelinUtil.logd("KunlunProxyStubImpl4anzhi", info.toString());
		try {
			UserGameInfo gameInfo = new UserGameInfo();
			// 游戏名
			if(info.containsKey("gameName")){
				gameInfo.setAppName(info.get("gameName").toString());
			}
			// 等级
			if(info.containsKey("roleLevel")){
				gameInfo.setGameLevel(info.get("roleLevel").toString());
			}
			// 角色ID
			if(info.containsKey("roleId")){
				gameInfo.setUserRole(info.get("roleId").toString());
			}
			// 备注
			if(info.containsKey("remark")){
				gameInfo.setMemo(info.get("remark").toString());
			}
			// 游戏区域
			gameInfo.setGameArea(Beldelin.SERVER_ID);
			// 用户标识
			gameInfo.setUid(uid);
			userCenter.submitGameInfo(activity, gameInfo);
		
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
}
