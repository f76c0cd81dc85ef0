/*
 * Connects the Beldelin channel interface to the CoolPad payment SDK and the Coolcloud account
 * SDK. init must run first: it reads the app id, key and flags from the proxy's meta-data, sets up
 * CoolPadPay and Coolcloud, and, only when isBeldelinLogin is false, attaches the game assistant,
 * whose account-switch event calls forceRelogin. Login either goes to Beldelin.appLogin or runs
 * the Coolcloud flow: loginCallback stores the returned code in authCode, and doThirdPartyLogin
 * exchanges it through the Beldelin server to fill userId, openid and accessToken. purchase
 * fetches an order from the Beldelin server, signs the payment parameters with buildPayParams and
 * starts CoolPadPay.
 */
package com.beldelin.platform.android.gamecenter.coolpad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.coolcloud.uac.android.api.Coolcloud;
import com.coolcloud.uac.android.api.ErrInfo;
import com.coolcloud.uac.android.api.OnResultListener;
import com.coolcloud.uac.android.gameassistplug.GameAssistApi;
import com.iapppay.interfaces.authentactor.AccountBean;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.CoolPadPay;
import com.iapppay.utils.RSAHelper;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4coolpad implements BeldelinProxyStub {
	String appid;
	String appkey;
	/**
	 * Starts true and is overwritten in init; doLogin, reLogin and purchase use it to pick
	 * Beldelin login or the Coolcloud flow.
	 */
	boolean isBeldelinLogin = true;
	private GameAssistApi gameAssistApi;
	private Coolcloud coolcloud = null;
	/**
	 * RSA private key from meta-data that buildPayParams signs the payment data with.
	 */
	private String privateKey;
	BeldelinProxy beldelinProxy;
	
	String userId;//账号ID
	/**
	 * openid and accessToken are filled by doThirdPartyLogin and passed to CoolPadPay.buildAccount
	 * in purchase.
	 */
	String openid = null;//openId
	String accessToken;

	/**
	 * Picks the separator used to cut openid out of the user name in doThirdPartyLogin.
	 */
	private boolean isDebugMode = true;

	// 1 = portrait, 0 = landscape
	private int screenOrientation = 1;
	private Activity mActivity;
	private Beldelin.LoginListener loginListener;
	/**
	 * Set by loginCallback on success and cleared once the server exchange returns, so a non-null
	 * value means a code not yet exchanged.
	 */
	private String authCode;

	/**
	 * 构建支付参数
	 */
	final String buildPayParams(String appid, String appUserId,
			String customInfo, int waresId, double price, String cpOrderId) {
		// The JSON text is the signed payload; cpprivateinfo and notifyurl are added only when
		// non-empty, so the signature covers only the keys present.
		JSONObject jsonObject = new JSONObject();
		String data = "";
		String sign = "";
		try {
			jsonObject.put("appid", appid);// --------------应用ID
			jsonObject.put("waresid", waresId);// --------商品ID
			jsonObject.put("cporderid", cpOrderId);// ----商户应用订单号
			jsonObject.put("price", price);
			jsonObject.put("appuserid", appUserId);// +--发起支付的用户 userID
			if (!TextUtils.isEmpty(customInfo)) {
				jsonObject.put("cpprivateinfo", customInfo);// ---商户的私共信息
			}
			if (!TextUtils.isEmpty(Beldelin.COOLPAD_PAYMENT_INTERFACE)) {
				jsonObject.put("notifyurl",
						Beldelin.COOLPAD_PAYMENT_INTERFACE);// -------支付结果接口
			}
			data = jsonObject.toString();
			BeldelinUtil.logd(BeldelinProxyStubImpl4coolpad.class.getSimpleName(),
					jsonObject.toString());
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 用商户的RSA私钥签名
		try {
			// Signs exactly the data string that is encoded below, so the payload must not change
			// after this step.
			sign = RSAHelper.signForPKCS1(data, privateKey);
		} catch (Exception e) {
		}
	    // Builds a form-style string, both values URL-encoded with the platform default charset,
	    // e.g. transdata=%7B...%7D&sign=...&signtype=RSA.
	    return "transdata="+URLEncoder.encode(data)+"&sign="+URLEncoder.encode(sign)+"&signtype=RSA";

	}


	/**
	 * Logs in through Beldelin, or through the Coolcloud account when Beldelin login is disabled.
	 */
	@Override
	public void doLogin(Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4coolpad.class.getSimpleName(), "login");
		this.loginListener = loginListener;
		if(isBeldelinLogin){
			Beldelin.appLogin(activity,loginListener);
		}else{
			// A code from a Coolcloud login whose exchange has not completed is exchanged again
			// instead of opening the Coolcloud login screen.
			if (authCode != null) {
				doThirdPartyLogin();
			} else {
				coolcloud.login(activity, buildLoginBundle(), new Handler(), loginCallback);
			}

		}
	}

	/**
	 * No exit dialog is shown.
	 */
	@Override
	public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4coolpad.class.getSimpleName(), "exit");
		
		// Reports that this channel shows no exit dialog of its own.
		exitCallback.onNodialog();
	}

	/**
	 * Reads the channel settings, initializes the SDKs and notifies that initializing completed.
	 */
	@Override
	public void init(final Activity activity, Beldelin.initCallback initCallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		mActivity = activity;
		BeldelinUtil.logd(BeldelinProxyStubImpl4coolpad.class.getSimpleName(), "init");
		
		// All settings come from the proxy meta-data under Beldelin.* keys and must be read before
		// the SDKs are set up below.
		privateKey = beldelinProxy.getMetaData().getString("Beldelin.coolpad.private_key");
		isDebugMode = beldelinProxy.getMetaData().getBoolean("Beldelin.debugMode");
		appid = beldelinProxy.getMetaData().getString("Beldelin.coolpad.appid");
		appkey = beldelinProxy.getMetaData().getString("Beldelin.coolpad.appkey");
		isBeldelinLogin = beldelinProxy.getMetaData().getBoolean("Beldelin.isBeldelinLogin");
		boolean isLandscape = beldelinProxy.getMetaData().getBoolean("Beldelin.coolpad.landscape");
		// Landscape maps to 0, otherwise it stays 1; the same value goes to CoolPadPay.init and to
		// buildLoginBundle.
		if (isLandscape) {
			screenOrientation = 0;
		}

		CoolPadPay.init(activity, screenOrientation, appid);
		
		// Created in both login modes because doLogin, forceRelogin and onDestroy all call
		// coolcloud; any of them called before init would find it null.
		coolcloud = Coolcloud.get(activity, appid);
		
		if (!isBeldelinLogin) {
			// The null check keeps the switch-account listener from being added twice if init runs
			// again.
			if (gameAssistApi == null) {
				gameAssistApi = coolcloud.getGameAssistApi(activity);
				gameAssistApi.addOnSwitchingAccountListen(new GameAssistApi.SwitchingAccount() {
					
					@Override
					public void onSwitchingAccounts() {
						forceRelogin(activity);
					}

				});
				gameAssistApi.setTransparency(0.5);
				gameAssistApi.setIsShowAssist(true);
			}
		}

		// Reports code 0 on every path that reaches here.
		initCallback.onComplete(0, "finish");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4coolpad.class.getSimpleName(),
				"onActivityResult: requestCode="+requestCode+",resultCode="+resultCode
				+",data="+data);
	}

	@Override
	public void onCreate(Application app) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4coolpad.class.getSimpleName(), "onCreate");

	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4coolpad.class.getSimpleName(), "onDestroy");
		// Logs out of Coolcloud in both login modes.
		coolcloud.logout(activity);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4coolpad.class.getSimpleName(), "onPause");
		// The assistant exists only in the Coolcloud login mode, hence the null checks here and in
		// onResume.
		if (gameAssistApi != null) gameAssistApi.onPause();
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4coolpad.class.getSimpleName(), "onRestart");

	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4coolpad.class.getSimpleName(), "onResume");
		if (gameAssistApi != null) gameAssistApi.onResume();

	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4coolpad.class.getSimpleName(), "onStop");
	}

	/**
	 * Gets an order from the Beldelin server and starts the CoolPad payment;
	 * the result is reported through orderListener.
	 */
	@Override
	public void purchase(final Activity activity, final String itemName,final int price,
			final int tradeCount, final String cpOrderId,
			final Beldelin.PurchaseDialogListener orderListener) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4coolpad.class.getSimpleName(), "purchase:"+itemName+","+price+","+tradeCount+","+cpOrderId);
		// Registers the caller's order id and listener with Beldelin before the order request, and
		// shows a progress dialog that the order callback hides.
		Beldelin.prepareSingleChannelPurchase(activity, cpOrderId, orderListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("coolpad", new Beldelin.GetOrderListener() {
			
			@Override
			public void onComplete(int code, String msg, BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				// A non-zero code from the order server is shown and passed to orderListener
				// unchanged, and no payment starts.
				if(code!=0){
					BeldelinToastUtil.showMessage(activity, msg);
					orderListener.onComplete(code, msg);
					return;
				}
				
				String retValues = data.getData();
				
				try {
					final JSONObject retJson = BeldelinUtil.parseJson(retValues);
					// A missing order_id throws JSONException, which is reported below as -1.
					String orderId = retJson.getString("order_id");
		    		
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							// optInt gives 0 when wares_id is absent, and then itemName is used
							// instead; e.g. wares_id 12 gives waresNo 12, while 0 with a
							// non-numeric item name fails parseInt and reports -1.
							String waresId = String.valueOf(retJson.optInt("wares_id"));
							String waresName = waresId;
							if ("0".equals(waresId))
								waresName = itemName;
							
							// The account bean is built in both modes but passed to startPay only
							// in the Coolcloud mode.
							AccountBean accountBean = CoolPadPay.buildAccount(activity, accessToken, appid, openid);
							
							final IPayResultCallback payCallback = new IPayResultCallback(){
								@Override
								public void onPayResult(int payCode, String payMessage,
										String waresid) {
									
									// Only payCode 0 counts as success; the proxy-wide
									// purchaseListener then gets the server order id before
									// orderListener is told.
									if(payCode == 0){
										if (beldelinProxy.purchaseListener != null) {
											beldelinProxy.purchaseListener.onComplete(0, orderId);
										}
										orderListener.onComplete(0,"coolpad onPaymentCompleted");
									}else{
										orderListener.onComplete(-1,"coolpad onPayment Error");
									}
								}
							};
							
							int waresNo;
							try {
								waresNo = Integer.parseInt(waresName);
							} catch (NumberFormatException e) {
								orderListener.onComplete(-1,"coolpad onPayment Error");
								return;
							}
							// appuserid joins the Beldelin user id and server id with '#', e.g.
							// "1001#3"; the int price becomes a double, and the server order_id,
							// not the caller's cpOrderId, is the merchant order number.
							String contentValues = buildPayParams(appid, Beldelin.getUserId()+"#"+Beldelin.SERVER_ID, "",
									waresNo, price, orderId);
							
							
							// With Beldelin login there is no Coolcloud session, so null is passed
							// in place of the account.
							if(!isBeldelinLogin){
								CoolPadPay.startPay(activity, contentValues, accountBean, payCallback);
							}else{
								CoolPadPay.startPay(activity, contentValues, null, payCallback);
							}
								
						}
					});
					
				} catch (JSONException e) {
					BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
					orderListener.onComplete(-1, "生成订单失败，请稍后再试");
				}
	    		
			}
		});
		
	}

	/**
	 * Logs in again through Beldelin, or opens the Coolcloud account switching.
	 */
	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
		this.loginListener = loginListener;
		
		BeldelinUtil.logd(BeldelinProxyStubImpl4coolpad.class.getSimpleName(), "logout");
		if(isBeldelinLogin){
			Beldelin.appLogin(activity,loginListener);
		}else{
			forceRelogin(activity);
		}
	}




	/**
	 * Pop up account switching
	 */
	private void forceRelogin(final Activity activity) {
		// The game is told to drop its session before the Coolcloud switch screen opens through
		// loginNew.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("onForceReLogin");
		}
		
		coolcloud.loginNew(activity, buildLoginBundle(), new Handler(), loginCallback);
	}
	
	    /**
	     * Shared by doLogin and forceRelogin; results go to whichever loginListener was stored
	     * last.
	     */
	    private OnResultListener loginCallback = new OnResultListener() {
			
			@Override
			public void onResult(Bundle resultData) {
				authCode = resultData.getString("code");
				doThirdPartyLogin();
			}
			
			@Override
			public void onError(ErrInfo errInfo) {
				// Errors report -2 and cancellation reports -1, both with no entity.
				loginListener.onComplete(-2, "login error "
						+errInfo.getMessage(), null);
				
			}
			
			@Override
			public void onCancel() {
				loginListener.onComplete(-1, "login cancel", null);
				
			}
		};

	private void doThirdPartyLogin() {
		List<String> params = new ArrayList<String>();
		// Each entry already holds the quote-colon-quote between key and value; access_token
		// carries the Coolcloud authorization code, not a token.
		params.add("client_id\":\"" + appid);
		params.add("access_token\":\""+ authCode);
		params.add("version\":\"" + "v2.2.0");
	    String data = BeldelinUtil.listToJson(params);
	    BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
	    BeldelinUtil.logd(BeldelinProxyStubImpl4coolpad.class.getSimpleName(), params.toString());
	    Beldelin.thirdPartyLogin(mActivity, data, "coolpad", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
			
			@Override
			public void onComplete(int code, String msg, BeldelinEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				// Cleared whatever the result, so the next doLogin opens the Coolcloud login again
				// rather than reusing the code.
				authCode = null;
				if (data != null) {
					userId = data.getUserId();
					String thirdPartyData = data.getThirdPartyData();
					
					try {
						JSONObject retJson = new JSONObject(thirdPartyData);
						// openid becomes the user name cut before its first '_' in debug mode or
						// before its first '@' otherwise, e.g. "abc@x" gives "abc"; with no
						// separator, substring throws and the catch skips reading access_token.
						if (retJson.has("sid")) {
							openid = retJson.getString("sid");
							if (isDebugMode) {
								openid = data.getUname();
								openid = openid.substring(0,openid.indexOf("_"));
							} else {
								openid = data.getUname();
								openid = openid.substring(0,openid.indexOf("@"));
							}
						}
						
						if (retJson.has("access_token"))
							accessToken = retJson.getString("access_token");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				// Called with the server's code in every case, including when data is null.
				loginListener.onComplete(code, msg, data);
			}
		});
	}

	/**
	 * Asks Coolcloud for an authorization code with the basic user info scope, in the orientation
	 * chosen in init.
	 */
	private Bundle buildLoginBundle() {
		Bundle bundle = new Bundle();
		bundle.putInt("screenOrientation", screenOrientation);
		bundle.putString("scope", "get_basic_userinfo");
		bundle.putString("responseType", "code");

		return bundle;
	}
}
