/*
 * Connects the Beldelin platform's channel-stub interface to the SQwanCore SDK for the "sy37"
 * channel. init reads APPKEY from the appkey.properties asset, starts the SDK, registers an
 * account-switch listener and caches the SDK's game id and partner id. doLogin, reLogin and the
 * switch listener each send pid, gid and an SDK token to Beldelin.thirdPartyLogin. submitRoleInfo
 * stores role fields in roleInfo, and purchase later reads them when it turns a server order id
 * into an SDK pay call. init must run first, because pid, gid, mActivity and beldelinProxy are
 * only set there.
 */
package com.beldelin.platform.android.gamecenter.sy37;

import android.annotation.SuppressLint;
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
import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQAppConfig;
import com.sqwan.msdk.api.SQResultListener;

import org.json.JSONException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class BeldelinProxyStubImpl4sy37 implements BeldelinProxyStub {

	/**
	 * Holds the last submitted role fields as strings. submitRoleInfo replaces the whole map, and
	 * purchase reads serverName, roleId, roleName and roleLevel from it; before any submission
	 * those lookups return null.
	 */
	HashMap<String, String> roleInfo = new HashMap<String, String>();
	/**
	 * Holds the SDK result bundle between SDK login success and the platform's reply, then is set
	 * back to null.
	 */
	Bundle loginBundle;
	/**
	 * Listener from the latest doLogin. Logins started by an account switch also report here, so a
	 * switch before any doLogin reports to no one.
	 */
	Beldelin.LoginListener mLoginListener;

	private Activity mActivity;
	private String appKey;
	/**
	 * pid and gid stay null until the last lines of init read them from the SDK app config.
	 */
	private String pid;
	private String gid;
	BeldelinProxy beldelinProxy ;
	@Override
	public void doLogin(Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4sy37", "login");
		mLoginListener = listener;

		SQwanCore.getInstance().login(activity, new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				loginBundle = bundle;
				// Each entry already joins key and value with the inner quote, colon, quote, e.g.
				// a pid of 1 gives the entry pid":"1.
				List<String> lvPostParams = new ArrayList<String>();
				lvPostParams.add("pid\":\"" + pid);
				lvPostParams.add("gid\":\"" + gid);
				lvPostParams.add("token\":\"" + loginBundle.getString("token"));
				String loginJson = BeldelinUtil.listToJson(lvPostParams);

				// The dialog is shown on mActivity, the activity saved by init, rather than on the
				// activity passed in; the platform reply hides it.
				BeldelinToastUtil.showProgressDialog(mActivity, "",
						"加载中……");
				Beldelin.thirdPartyLogin(mActivity, loginJson, "sy37", Beldelin.DEBUG_MODE,
						new Beldelin.RegistListener() {
							@Override
							public void onComplete(int code, String msg,
									BeldelinEntity entity) {
								BeldelinToastUtil.hideProgressDialog();
								// Cleared whatever code the platform returns, so the bundle never
								// outlives one login round.
								loginBundle = null;
								if (mLoginListener != null) {
									mLoginListener.onComplete(code, msg, entity);
								}
							}
						});
			}

			@Override
			public void onFailture(int errorCode, String errorMsg) {
				// On SDK failure the message is wrapped in brackets and no entity is passed.
				listener.onComplete(errorCode, "[" + errorMsg + "]", null);
			}
		});
	}

	@Override
	public void exit(Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4sy37", "exit");

		// Exit is mapped to the SDK logout; the callback runs only when the logout succeeds.
		SQwanCore.getInstance().logout(activity, new SQResultListener() {

			@Override
			public void onSuccess(Bundle bundle) {
				callback.onComplete();
			}

			@Override
			public void onFailture(int errorCode, String errorMsg) {
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4sy37", "init");
		mActivity = activity;
		InputStream inputStream;
		try {
			// If the asset cannot be opened or read, the stack trace is printed and appKey keeps
			// its previous value, yet the SDK init below still runs. If the APPKEY key is missing,
			// the + "" turns null into the literal text "null".
			inputStream = activity.getAssets().open("appkey.properties");
			BufferedReader inputStreamReader;
			inputStreamReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
			Properties config = new Properties();
			config.load(inputStreamReader);
			appKey = config.get("APPKEY") + "";
		} catch (IOException e) {
			e.printStackTrace();
		}

		// On success the callback gets 0 and "finish"; on failure a toast shows the code and
		// message, then the callback gets -1.
		SQwanCore.getInstance().init(activity, appKey, new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				callback.onComplete(0, "finish");
			}

			@Override
			public void onFailture(int errorCode, String errorMsg) {
				BeldelinToastUtil.showMessage(activity,
						"初始化失败，错误码为："+errorCode+",错误信息为："+errorMsg);
				callback.onComplete(-1, errorMsg);
			}
		});

		// On an account switch the logout listener is told first. The new bundle is then stored
		// and, unless the autoLogin metadata flag is true, the platform login is repeated with the
		// new token.
		SQwanCore.getInstance().setSwitchAccountListener(new SQResultListener() {

			@Override
			public void onSuccess(Bundle bundle) {
				if(beldelinProxy.logoutListener!=null){
					beldelinProxy.logoutListener.onLogout("logout onSuccess");
				}
				loginBundle = bundle;
				boolean autoLogin = beldelinProxy.getMetaData().getBoolean("Beldelin.sy37.autoLogin");
				if (!autoLogin) {
					List<String> lvPostParams = new ArrayList<String>();
					lvPostParams.add("pid\":\"" + pid);
					lvPostParams.add("gid\":\"" + gid);
					lvPostParams.add("token\":\"" + loginBundle.getString("token"));
					String loginJson = BeldelinUtil.listToJson(lvPostParams);
					BeldelinToastUtil.showProgressDialog(mActivity, "",
							"加载中……");
					Beldelin.thirdPartyLogin(mActivity, loginJson, "sy37", Beldelin.DEBUG_MODE,
							new Beldelin.RegistListener() {
								@Override
								public void onComplete(int code, String msg,
										BeldelinEntity entity) {
									BeldelinToastUtil.hideProgressDialog();
									loginBundle = null;
									if (mLoginListener != null) {
										mLoginListener.onComplete(code, msg, entity);
									}
								}
							});
				}
			}

			@Override
			public void onFailture(int errorCode, String errorMsg) {
				BeldelinToastUtil.showMessage(activity, "[" + errorMsg + "]");
			}
		});

		// gid and pid are read only after the SDK init call has been made, and every later login
		// sends them.
		SQAppConfig appConfig = SQwanCore.getInstance().getAppConfig();
		gid = appConfig.getGameid();
		pid = appConfig.getPartner();
		appConfig.getRefer();
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4sy37", "onActivityResult: requestCode="
				+ requestCode + ",resultCode=" + resultCode + ",data=" + data);
		// Activity results are forwarded unchanged so the SDK can finish its own screens.
		SQwanCore.getInstance().onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4sy37", "onCreate");

	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4sy37", "onDestroy");
		SQwanCore.getInstance().onDestroy();
	}

	public void onNewIntent(Activity activity, Intent intent) {
		BeldelinUtil.logd("KunlunProxyStubImpl4sy37", "onNewIntent");
		SQwanCore.getInstance().onNewIntent(intent);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4sy37", "onPause");
		SQwanCore.getInstance().onPause();
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4sy37", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4sy37", "onResume");
		SQwanCore.getInstance().onResume();
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4sy37", "onStop");
		SQwanCore.getInstance().onStop();
	}

	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, final int appRate, String serverInfo,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4sy37", "purchase:" + itemName + ","
				+ price + "," + appRate+ "," + serverInfo);
		// Purchase context is prepared with serverInfo before the order request, and the dialog
		// stays up until the order reply arrives.
		Beldelin.prepareSingleChannelPurchase(activity, serverInfo, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// A code of 0 means the returned data is JSON that holds an order_id; any other code is
		// shown and passed straight to the listener.
		Beldelin.getOrder("sy37",
				new Beldelin.GetOrderListener() {
					@Override
					public void onComplete(int code, String msg,
							BeldelinDataEntity data) {
						BeldelinToastUtil.hideProgressDialog();
						if (code == 0) {
							String returnData = data.getData();
							try {
								// 将返回的服务端交易号作为cp_transaction_no
								final String cpTransactionNo = BeldelinUtil
										.parseJson(returnData).getString(
												"order_id");
								// The SDK pay call is made on the UI thread because this reply may
								// arrive on another thread.
								activity.runOnUiThread(new Runnable() {
									public void run() {
										// Integer division drops the remainder, e.g. a price of
										// 650 gives an amount of 6.
										int amount = price / 100;
										// A missing or empty roleLevel is sent as 0; a non-numeric
										// one would throw NumberFormatException here.
										String roleLevel = roleInfo.get("roleLevel");
										
											// The order id is passed twice and the currency name
											// twice. The server id comes from Beldelin.SERVER_ID,
											// while the server name comes from roleInfo.
											SQwanCore.getInstance().pay(
													activity,
													cpTransactionNo,
													beldelinProxy.getMetaData().getString("Beldelin.sy37CurrencyName"),
													beldelinProxy.getMetaData().getString("Beldelin.sy37CurrencyName"),
													Beldelin.SERVER_ID,
													roleInfo.get("serverName"),
													cpTransactionNo,
													roleInfo.get("roleId"),
													roleInfo.get("roleName"),
													TextUtils.isEmpty(roleLevel) ? 0 : Integer.parseInt(roleLevel),
													amount,
													appRate,
													new SQResultListener() {
														@Override
														public void onSuccess(Bundle bundle) {
															// On success the proxy-wide purchase listener gets
															// the order id first, then the caller's listener
															// gets 0.
															if(beldelinProxy.purchaseListener!=null){
																beldelinProxy.purchaseListener.onComplete(0, cpTransactionNo);
															}
															listener.onComplete(0,"sy37 purchase finish");
														}

														@Override
														public void onFailture(
																int errorCode,
																String errorMsg) {
															listener.onComplete(
																	errorCode, errorMsg);
															
														}
													});

									}
								});

							} catch (JSONException e) {
								// Reached when the reply is not valid JSON or has no order_id; the
								// caller gets -1.
								BeldelinToastUtil.showMessage(activity,
										"生成订单失败，请稍后再试");
								listener.onComplete(-1,
										"生成订单失败，请稍后再试");
							}

						} else {
							BeldelinToastUtil.showMessage(activity, msg);
							listener.onComplete(code, msg);
						}
					}
				});
	}

	@Override
	public void reLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4sy37", "logout");
		// The logout listener is told before the SDK changes account, whatever the outcome.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("reLogin");
		}
		SQwanCore.getInstance().changeAccount(activity, new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				// Uses the callback bundle directly rather than loginBundle, and reports to the
				// loginListener argument rather than mLoginListener.
				List<String> lvPostParams = new ArrayList<String>();
				lvPostParams.add("pid\":\"" + pid);
				lvPostParams.add("gid\":\"" + gid);
				lvPostParams.add("token\":\"" + bundle.getString("token"));
				String loginJson = BeldelinUtil.listToJson(lvPostParams);

				BeldelinToastUtil.showProgressDialog(activity, "",
						"加载中……");
				Beldelin.thirdPartyLogin(activity, loginJson, "sy37", Beldelin.DEBUG_MODE,
						new Beldelin.RegistListener() {
							@Override
							public void onComplete(int code, String msg,
									BeldelinEntity entity) {
								BeldelinToastUtil.hideProgressDialog();
								loginListener.onComplete(code, msg, entity);
							}
						});
			}

			@Override
			public void onFailture(int errorCode, String errorMsg) {
				loginListener.onComplete(errorCode, "[" + errorMsg + "]", null);
			}

		});
	}

	public void submitRoleInfo(Activity activity, Bundle bundle) {
		// A fresh map each call, so fields missing from this bundle are dropped even if an earlier
		// call supplied them.
		roleInfo = new HashMap<String, String>();
		if (bundle.containsKey("serverId")) {
			// Each value is stored as its toString form; a key present with a null value would
			// throw here.
			roleInfo.put("serverId", bundle.get("serverId").toString());
		}
		
		if (bundle.containsKey("serverName")) {
			roleInfo.put("serverName", bundle.get("serverName").toString());
		}
		if (bundle.containsKey("roleId")) {
			roleInfo.put("roleId", bundle.get("roleId").toString());
		}
		if (bundle.containsKey("roleName")) {
			roleInfo.put("roleName", bundle.get("roleName").toString());
		}
		if (bundle.containsKey("roleLevel")) {
			roleInfo.put("roleLevel", bundle.get("roleLevel").toString());
		}
		if (bundle.containsKey("balance")) {
			roleInfo.put("balance", bundle.get("balance").toString());
		}
		if (bundle.containsKey("partyName")) {
			roleInfo.put("partyName", bundle.get("partyName").toString());
		}
		if (bundle.containsKey("vipLevel")) {
			roleInfo.put("vipLevel", bundle.get("vipLevel").toString());
		}
		// The role is submitted to the SDK before the new-role check, so a new role is reported by
		// both calls.
		SQwanCore.getInstance().submitRoleInfo(roleInfo);
		boolean roleIsNewCreate = false;
		// A missing roleIsNewCreate key counts as false, so creatRole is called only when the flag
		// is explicitly true.
		if (bundle.containsKey("roleIsNewCreate")) {
			roleIsNewCreate = bundle.getBoolean("roleIsNewCreate");
		}
		if (roleIsNewCreate) {
			SQwanCore.getInstance().creatRole(activity, Beldelin.SERVER_ID);
		}
	}

}
