/*
 * Connects the Beldelin platform's stub interface to the ewan SuperSDK, reached through
 * SuperPlatform.getInstance(). init must run first: it stores the shared proxy and the activity,
 * then configures the SDK from the proxy's meta-data. Login is two-stage: the SDK login yields a
 * SuperLogin, whose openid and token are sent to Beldelin.thirdPartyLogin for server checks. The
 * superLogin field carries that session between login, account switching and reLogin. A purchase
 * fetches a server order first, then starts SDK payment, and lifecycle calls are forwarded to the
 * SDK.
 */
package com.beldelin.platform.android.gamecenter.ewan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.ewan.supersdk.open.CollectInfo;
import cn.ewan.supersdk.open.InitInfo;
import cn.ewan.supersdk.open.PayInfo;
import cn.ewan.supersdk.open.SuperCollectRoleData;
import cn.ewan.supersdk.open.SuperInitListener;
import cn.ewan.supersdk.open.SuperLogin;
import cn.ewan.supersdk.open.SuperLoginListener;
import cn.ewan.supersdk.open.SuperLogoutListener;
import cn.ewan.supersdk.open.SuperPayListener;
import cn.ewan.supersdk.open.SuperPlatform;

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

public class BeldelinProxyStubImpl4ewan implements BeldelinProxyStub {
	/**
	 * Set only in init, so login, purchase and the switch-account callbacks must not run before
	 * init.
	 */
	BeldelinProxy beldelinProxy;
	private Activity mActivity;
	
	/**
	 * Non-null from an SDK login or account switch until the server check answers; doLogin reuses
	 * it instead of opening the SDK login.
	 */
	private SuperLogin superLogin;
	private Beldelin.LoginListener mLoginListener;
	/**
	 * Each list entry is a key and value joined by a quote-colon-quote fragment, for example
	 * appid":"123 for an appId of 123, which BeldelinUtil.listToJson assembles into the ext
	 * string.
	 */
	private void thirdPartyLogin() {
		List<String> params = new ArrayList<String>();
		params.add("appid\":\""+beldelinProxy.getMetaData().get("Beldelin.ewan.appId"));
		if(beldelinProxy.getMetaData().containsKey("Beldelin.ewan.debugModel")){
			// The debug flag is added only when the key exists and holds 0; a missing key adds
			// nothing.
			if(beldelinProxy.getMetaData().getInt("Beldelin.ewan.debugModel")==0){
				params.add("debugModel\":\"true");
			}
		}
		params.add("uid\":\""+superLogin.getOpenid());
		params.add("token\":\""+superLogin.getToken());
		String ext = BeldelinUtil.listToJson(params);
		BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
		Beldelin.thirdPartyLogin(mActivity, ext, "ewan", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
			@Override
			public void onComplete(int code, String msg, BeldelinEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				// Cleared on every outcome, success or not, so the next doLogin opens the SDK
				// login rather than resending the same token.
				superLogin = null;
				if(mLoginListener!=null)
					mLoginListener.onComplete(code, msg, entity);
			}
		});
	}
	
	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ewan", "login");
		mLoginListener=loginListener;
		// A cached session, for example one stored by onSwitchAccountSuccess, goes straight to the
		// server check.
		if(superLogin!=null)
			thirdPartyLogin();
		else
		SuperPlatform.getInstance().login(activity, new SuperLoginListener() {
			/**
			 * 登录成功
			 */
			public void onLoginSuccess(SuperLogin login) {
				superLogin = login;
				thirdPartyLogin();
			}

			/**
			 * 登录失败
			 * 
			 * @param error
			 *            返回错误信息
			 */
			public void onLoginFail(String error) {
				// These SDK callbacks report to the loginListener argument directly: -101 on
				// failure, -1 on cancel.
				loginListener.onComplete(-101, "登录失败", null);
			}

			/**
			 * 登录取消
			 */
			public void onLoginCancel() {
				loginListener.onComplete(-1, "取消登陆", null);
			}

			@Override
			public void onNoticeGameToSwitchAccount() {
				// The SDK asks the game to switch accounts; the game is told to log out, and no
				// new session is stored.
				if(beldelinProxy.logoutListener!=null)
					beldelinProxy.logoutListener.onLogout("logout");
			}

			@Override
			public void onSwitchAccountSuccess(SuperLogin login) {
				// The new session is kept, so the doLogin that follows the logout notice checks it
				// without showing the SDK login.
				superLogin = login;
				if(beldelinProxy.logoutListener!=null)
					beldelinProxy.logoutListener.onLogout("logout");
			}
		});
	}

	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback beldelinExitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ewan", "exit");
		// Exit goes through the SDK's logout flow: if the game must show its own exit dialog,
		// onNodialog is reported; otherwise the SDK is exited before onComplete.
		SuperPlatform.getInstance().logout(activity, new SuperLogoutListener() {

			@Override
			public void onGamePopExitDialog() {
				beldelinExitCallback.onNodialog();
			}

			@Override
			public void onGameExit() {
				SuperPlatform.getInstance().exit(activity);
				beldelinExitCallback.onComplete();
				
			}
		});
	}

	@Override
	public void init(Activity activity, final Beldelin.initCallback initCallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		mActivity = activity;
		BeldelinUtil.logd("KunlunProxyStubImpl4ewan", "init");
		SuperPlatform.getInstance().onCreate(activity);
 

		// String.valueOf turns a missing key into the text "null" instead of throwing.
		String appId = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.ewan.appId"));
		String signkey = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.ewan.signkey"));
		// Bundle.getInt yields 0 for a missing key, so an absent debugModel is passed to the SDK
		// as 0.
		int debugModel = beldelinProxy.getMetaData().getInt("Beldelin.ewan.debugModel");
		String packetid = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.ewan.packetid"));
		final InitInfo info = new InitInfo();
		info.setAppId(appId);
		info.setSignKey(signkey);
		info.setPacketid(packetid);
		info.setDebugMode(debugModel);
		SuperPlatform.getInstance().init(activity, info, new SuperInitListener() {

			@Override
			public void onSuccess() {
				initCallback.onComplete(0, "init finish");
			}

			@Override
			public void onFail(String error) {
				initCallback.onComplete(-1, "初始化失败：" + error);
			}
		});
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ewan", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode
				+ ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ewan", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ewan", "onDestroy");
		SuperPlatform.getInstance().onDestroy(activity);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ewan", "onPause");
		SuperPlatform.getInstance().onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ewan", "onRestart");
		SuperPlatform.getInstance().onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ewan", "onResume");
		SuperPlatform.getInstance().onResume(activity);
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ewan", "onStop");
		SuperPlatform.getInstance().onStop(activity);
	}

	@Override
	public void purchase(final Activity activity, final String name, final int price, final int rmbRate, final String callbackInfo,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ewan", "purchase:" + name + "," + price + "," + rmbRate + "," + callbackInfo);
		// Runs before the order request, and the listener passed here is the one that receives
		// every result below.
		Beldelin.prepareSingleChannelPurchase(activity, callbackInfo, purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("ewan", new Beldelin.GetOrderListener() {
			public void onComplete(final int responseCode, String errorMessage, BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				if (responseCode == 0) {
					String content = entity.getData();
					try {
						JSONObject json = BeldelinUtil.parseJson(content);
						// The SDK custom info joins the server order id and the product id;
						// order_id A1 and PRODUCT_ID p give A1___p. A missing order_id throws
						// JSONException, which is handled below.
						final String orderNO = json.getString("order_id") + "___" + Beldelin.PRODUCT_ID;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Integer division: a price of 650 gives an amount of 6, and with
								// an rmbRate of 10 a product number of 60.
								int amount = price / 100;
								// Beldelin.SERVER_ID must hold a decimal integer; it is parsed and
								// turned back into a string for the SDK.
								int serverId = Integer.parseInt(Beldelin.SERVER_ID);
								PayInfo info = new PayInfo();
								info.setPrice(amount);
								info.setServerId(String.valueOf(serverId));
								info.setProductName(name);
								info.setProductNumber(amount * rmbRate);
								info.setCutsomInfo(orderNO);
								SuperPlatform.getInstance().pay(activity, info, new SuperPayListener() {

									@Override
									public void onCancel() {
										purchaseDialogListener.onComplete(-101, "取消充值");
									}

									@Override
									public void onComplete() {
										// On success the global purchase listener, if set, gets
										// the order number before the dialog listener gets code 0.
										if (beldelinProxy.purchaseListener != null)
											beldelinProxy.purchaseListener.onComplete(0, orderNO);
										purchaseDialogListener.onComplete(0, "完成充值");
									}

									@Override
									public void onFail(String error) {
										purchaseDialogListener.onComplete(-1, "支付失败:"+error);
									}
								});
							}
						});
					} catch (JSONException ex) {
						// Reached when the order payload is not valid JSON or lacks order_id; the
						// user sees a toast and the listener gets -1.
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				} else {
					// A non-zero server response code and its message go to the dialog listener
					// unchanged.
					BeldelinToastUtil.showMessage(activity, errorMessage);
					purchaseDialogListener.onComplete(responseCode, errorMessage);
				}
			}
		});
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ewan", "relogin");
        // When the SDK supports account switching, its own switch UI is used, and the result comes
        // back through the switch callbacks registered in doLogin; loginListener is not called on
        // this branch.
        if (SuperPlatform.getInstance().isHasSwitchAccount()) {
            SuperPlatform.getInstance().switchAccount(activity);
        } else {
            // The cached session is dropped so doLogin shows the SDK login instead of reusing the
            // old token.
            superLogin = null;
            doLogin(activity, loginListener);
        }
	}
	/**
	 * Each field defaults to an empty string when absent; any exception, such as a number that
	 * fails to parse, is printed and nothing is sent to the SDK.
	 */
	public void submitRoleInfo(Activity activity, Bundle bundle) {
		try {
			String roleState = "";
			if(bundle.containsKey("roleState")){
				roleState = bundle.get("roleState").toString();
			}
			String roleId = "";
			if(bundle.containsKey("roleId")){
				roleId = bundle.get("roleId").toString();
			}
			String roleName = "";
			if(bundle.containsKey("roleName")){
				roleName = bundle.get("roleName").toString();
			}
			String roleLevel = "";
			if(bundle.containsKey("roleLevel")){
				roleLevel = bundle.get("roleLevel").toString();
			}
			String serverId = "";
			if(bundle.containsKey("serverId")){
				serverId = bundle.get("serverId").toString();
			}
			String serverName = "";
			if(bundle.containsKey("serverName")){
				serverName = bundle.get("serverName").toString();
			}
			String extensionField = "";
			if(bundle.containsKey("extensionField")){
				extensionField = bundle.get("extensionField").toString();
			}

			// roleState 1 reports a login, 2 a role creation
			int collectType = 0;
			// A roleState other than 1 or 2 leaves collectType at 0; an empty or non-numeric
			// roleState throws and skips the report.
			if(Integer.parseInt(roleState)==1)
				collectType = SuperCollectRoleData.getCollectRoleDataType(SuperCollectRoleData.loginRole);
			if(Integer.parseInt(roleState)==2)
				collectType = SuperCollectRoleData.getCollectRoleDataType(SuperCollectRoleData.createRole);
			// roleLevel must parse as an int, so a missing roleLevel ends in the catch below
			// without calling collectData.
			CollectInfo info = new CollectInfo(collectType, serverId, serverName, roleId, roleName, Integer.parseInt(roleLevel) , extensionField);
			SuperPlatform.getInstance().collectData(activity, info);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
