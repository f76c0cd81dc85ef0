/*
 * Bridges the platform's login, payment, exit and lifecycle calls to the YY game SDK and turns the
 * SDK's asynchronous refresh events back into platform callbacks. init must run first: it
 * registers a single refresh listener, reads the app id and debug settings from the proxy metadata
 * and only then starts the SDK. doLogin, reLogin, purchase and exit store their callbacks in
 * fields and then trigger the SDK, and the refresh listener later reports the result to whichever
 * callbacks are stored at that time. A login event is passed on to the platform's third-party
 * login, and a payment first fetches a server order id before the SDK pay screen opens.
 */
package com.beldelin.platform.android.gamecenter.yy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.yy.gamesdk.AppInfo;
import com.yy.gamesdk.LoginInfo;
import com.yy.gamesdk.PayInfo;
import com.yy.gamesdk.YYGame;
import com.yy.gamesdk.common.RefreshEventManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds per-session state in fields, so one instance serves one activity flow and a later call's
 * callback replaces the earlier one.
 */
public class BeldelinProxyStubImpl4yy implements BeldelinProxyStub {
	/**
	 * Assigned only in init, and several methods read its metadata, so calling them before init
	 * dereferences null.
	 */
	BeldelinProxy beldelinProxy;
	/**
	 * Read by the login success, login cancel and logout branches of the refresh listener, not by
	 * doLogin itself.
	 */
	Beldelin.LoginListener mLoginListener;
	Beldelin.ExitCallback exitCallback;

	Beldelin.PurchaseDialogListener purchaseDialogListener;

	/**
	 * Read from metadata in init and reused both in the login token JSON and in the pay ext data.
	 */
	String appid;
	/**
	 * Set only by submitRoleInfo and sent by doPay, so it stays null until a bundle with a
	 * roleName key arrives.
	 */
	String roleName;
	@Override
	public void doLogin(final Activity activity,
			final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yy","login");
		// The listener is stored before the SDK call because the result arrives later through the
		// refresh listener registered in init.
		this.mLoginListener = loginListener;
		YYGame.getInstance().login(activity);
	}

	@Override
	public void exit(final Activity activity,final Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yy","exit");
		this.exitCallback = exitCallback;
		YYGame.getInstance().exitGame(activity);
	}

	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4yy","init");

		// Registered before the SDK init call at the end of this method so the init success or
		// failure event can reach the callback; every branch uses the activity passed to this init
		// call.
		YYGame.getInstance().addYYRefreshListener(new RefreshEventManager.YYRefreshEventListener() {
			@Override
			public void onYYRefreshed(RefreshEventManager.RefreshType type, Object result) {
				switch (type) {
					case YY_INIT_SUCCESS:
						callback.onComplete(0, "success");
						break;
					case YY_INIT_FAILED:
						callback.onComplete(-1, "init failed");
						break;
					case YY_LOGIN_SUCCESS:
						if (result != null && result instanceof LoginInfo){
							LoginInfo loginInfo = (LoginInfo) result;
							String sid = loginInfo.getSid();
							String time = loginInfo.getTime();
							String account = loginInfo.getAccount();
							if (beldelinProxy.getMetaData().getBoolean("Beldelin.debugMode")) {
								BeldelinUtil.logd("KunlunProxyStubImpl4yy", "SID=" + sid.toLowerCase() + ";account=" + account + ";time=" + time);
							}
							// Each entry already joins a key and its value with the quote, colon,
							// quote separator, so listToJson receives key-value fragments rather
							// than separate keys and values.
							List<String> params = new ArrayList<String>();
							params.add("appid\":\"" + appid);
							params.add("time\":\"" + time);
							params.add("uid\":\"" + account);
							// The SID is lowercased both here and in the debug log, so the server
							// receives the lowercase token.
							params.add("token\":\"" + sid.toLowerCase());
							String userInfo = BeldelinUtil.listToJson(params);
							// The dialog stays up until the third-party login answers, and the
							// RegistListener hides it before passing status, message and entity on
							// unchanged.
							BeldelinToastUtil.showProgressDialog(activity, "","加载中……");
							Beldelin.thirdPartyLogin(activity, userInfo, "yy",
									Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
										@Override
										public void onComplete(int statusCode,
															   String msg, BeldelinEntity entity) {
											BeldelinToastUtil.hideProgressDialog();
											mLoginListener.onComplete(statusCode, msg, entity);
										}
									});
						}
						break;
					case YY_LOGIN_CANCEL:
						mLoginListener.onComplete(-1, " login cancel", null);
						break;
					case YY_LOGOUT_SUCCESS:
						if (beldelinProxy.logoutListener != null) {
							beldelinProxy.logoutListener.onLogout("logout");
						}
						// After a logout the login screen reopens with the stored listener, so
						// reLogin ends up as a logout followed by a fresh login.
						doLogin(activity, mLoginListener);
						break;
					case YY_PAY_SUCCESS:
						// Uses the listener from the most recent purchase call, because pay events
						// carry no link back to a specific order.
						purchaseDialogListener.onComplete(0, "yy onPaymentCompleted");
						break;
					case YY_PAY_CANCEL:
						purchaseDialogListener.onComplete(-1, "yy onPayment cancel");
						break;
					case YY_EXIT_GAME:
						exitCallback.onComplete();
						break;
					default:
						break;
				}

			}
		});
		final AppInfo appInfo = new AppInfo();
		appid = beldelinProxy.getMetaData().getString("Beldelin.yy.appid");
		appInfo.setAppId(appid);
		appInfo.setDebug(beldelinProxy.getMetaData().getBoolean("Beldelin.debugMode"));
		appInfo.setScreenOrientation(beldelinProxy.getMetaData().getInt("Beldelin.yy.ScreenOrientation"));
		YYGame.getInstance().init(activity, appInfo);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yy","onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yy","onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yy","onDestroy");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yy","onPause");
		// The float menu is hidden on pause and shown again in onResume, so it appears only while
		// the activity is in the foreground.
		YYGame.getInstance().hideFloatMenu(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yy","onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yy","onResume");
		YYGame.getInstance().showFloatMenu(activity);
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yy","onStop");
	}

	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, int quantity, final String payload,
			Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yy","purchase:" + itemName + "," + price + "," + quantity + "," + payload);

		Beldelin.prepareSingleChannelPurchase(activity, payload,
				purchaseDialogListener);

		// Stored before the order request so that the later YY pay success or cancel event can
		// reach it.
		this.purchaseDialogListener = purchaseDialogListener;
		BeldelinToastUtil.showProgressDialog(activity, "","加载中……");
		Beldelin.getOrder("yy", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String msg,
					BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				// Only resultCode 0 leads to payment; any other code is shown as a toast and
				// passed to the listener unchanged.
				if (resultCode == 0) {
					String data = entity.getData();
					try {
						JSONObject json = BeldelinUtil.parseJson(data);
						final String orderId = json.getString("order_id");
						// doPay is posted to the activity's UI thread whichever thread delivers
						// the order callback.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Integer price in the smallest unit becomes a float, for example
								// 650 gives 6.5 and 600 gives 6.0.
								float priceYY = price / 100.0f;  // 单位转成元
								doPay(activity, itemName, orderId, priceYY);
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				} else {
					BeldelinToastUtil.showMessage(activity, msg);
					purchaseDialogListener.onComplete(resultCode, msg);
				}
			}
		});

	}

	private void doPay(Activity activity, String itemName, String orderId, float priceYY) {
		PayInfo payInfo = new PayInfo();
		payInfo.setServerId(Beldelin.SERVER_ID);  // 用户所选的区服
		// The product id is the float's text, for example 6.5 gives "6.5" and 6.0 gives "6.0", so
		// each amount maps to its own product id.
		payInfo.setProductId(priceYY + "");  //计费点id 注意一个id对应一个金额
		payInfo.setProductCount(1);  // 商品数量 购买一件商品设置为1
		payInfo.setProductName(itemName); // 商品名称
		payInfo.setAmount(priceYY);  // 金额
		payInfo.setRoleId(Beldelin.getUserId());
		payInfo.setRoleName(roleName);
		// Joins the order id and app id with three underscores, for example order "A1" and app id
		// "X" give "A1___X".
		payInfo.setExtData(orderId+"___"+appid);
		YYGame.getInstance().pay(activity, payInfo);
	}

	@Override
	public void reLogin(final Activity activity,
			final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yy","logout");
		this.mLoginListener = loginListener;
		// The logout result arrives as YY_LOGOUT_SUCCESS, whose branch calls doLogin with the
		// listener stored here.
		YYGame.getInstance().logout(activity);
	}

	public void setBeldelinServerId(String serverId) {
		YYGame.getInstance().enterGameServer(serverId, null, null);
	}

	/**
	 * All three bundle keys are optional, and a missing roleName leaves the previously stored
	 * value in place.
	 */
	public void submitRoleInfo(Activity activity, Bundle bundle) {
		boolean isNewCreate = false;
		String roleLevel = "";
		if (bundle.containsKey("roleIsNewCreate")) {
			isNewCreate = bundle.getBoolean("roleIsNewCreate");
		}
		if (bundle.containsKey("roleName")) {
			roleName = bundle.getString("roleName");
		}
		if (bundle.containsKey("roleLevel")) {
			roleLevel = bundle.getString("roleLevel");
		}
		if (beldelinProxy.getMetaData().getBoolean("Beldelin.debugMode"))
			BeldelinUtil.logd("KunlunProxyStubImpl4yy", "isNewCreate = " + isNewCreate + ",roleName = " + roleName + ",roleLevel = " + roleLevel);

		// A new role is reported as a creation only; a level change is sent only for an existing
		// role with a non-empty level, which must be a decimal integer or parseInt throws
		// NumberFormatException.
		if (isNewCreate) {
			YYGame.getInstance().OnCreateNewRole(roleName);
		} else if (!TextUtils.isEmpty(roleLevel)) {
			YYGame.getInstance().OnRoleLevelChanged(roleName, Integer.parseInt(roleLevel));
		}
	}

}
