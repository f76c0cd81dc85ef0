/*
 * Connects the platform's proxy-stub interface to an external game-center SDK by launching its
 * ContainerActivity through Matrix.invokeActivity for login, re-login, exit and payment. init must
 * run first, because it assigns beldelinProxy, which the other flows read for metadata flags and
 * listeners. A login result goes from the SDK callback to Beldelin.thirdPartyLogin, and that reply
 * fills the static qihoo_userid and access_token and copies them into proxy metadata. purchase
 * later reads those statics into its payment bundle. Most lifecycle hooks only log, while
 * onDestroy shuts down Matrix and the stat agent.
 */
package com.beldelin.platform.android.gamecenter.qihoo;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.psdk.QPushAgent;
import com.qihoo.stat.QHStatDo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4qihoo implements BeldelinProxyStub {
	/**
	 * Taken from the "sid" field of the server's third-party data after a successful login. It
	 * stays empty until then, so a purchase made before login sends an empty user id.
	 */
	public static String qihoo_userid = "";
	/**
	 * Overwritten by every login or re-login callback that reports code 0, before the server has
	 * confirmed the login. It is static so that purchase can read it.
	 */
	public static String access_token = "";
	/**
	 * Assigned only in init, so every other method depends on init having run first.
	 */
	BeldelinProxy beldelinProxy;

	/**
	 * Builds the intent shared by doLogin and reLogin, and each caller then adds its own
	 * function_code. Every flag comes from Bundle.getBoolean on proxy metadata, which returns
	 * false for an absent key, so an unset option is turned off.
	 */
	private Intent buildLoginIntent(Activity activity) {
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtra("screen_orientation", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isLandScape"));
		intent.putExtra("login_show_close_icon", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isShowClose"));
		intent.putExtra("support_offline", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isSupportOffline"));
		intent.putExtra("show_autologin_switch", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isShowSwitchButton"));
		intent.putExtra("hide_wellcom", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isHideWellcome"));
		intent.putExtra("hide_guide", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isHideGuide"));
		return intent;
	}

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "login");
		Intent intent = buildLoginIntent(activity);
		intent.putExtra("function_code", 257);
		Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				boolean isLogined = false;
				BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "360LoginCallback");
				// A null or empty payload ends with -102 before any parsing.
				if (data == null || "".equals(data)) {
					loginListener.onComplete(-102, "数据异常，登录失败", null);
					return;
				}
				try {
					JSONObject jsonRes = new JSONObject(data);

					// errno takes priority over error_code when both are present. If neither key
					// exists, errorCode stays -1 and the case -1 branch reports failure. For
					// example, {"error_code":0,"data":{...}} reaches case 0.
					int errorCode = -1;
					if (jsonRes.has("errno")) {
						errorCode = jsonRes.getInt("errno");
					} else if (jsonRes.has("error_code")) {
						errorCode = jsonRes.getInt("error_code");
					}
					switch (errorCode) {
						case 0: {
							// A missing "data" key makes getJSONObject throw JSONException, so
							// isLogined stays false and the flow ends in the -102 branch below.
							JSONObject json = jsonRes.getJSONObject("data");
							if (json != null) {
								access_token = json.getString("access_token");
								isLogined = true;
							}
							break;
						}
						case -1: {
							loginListener.onComplete(-102, "登录失败", null);
							return;
						}
						// Any code other than 0 or -1 leaves isLogined false, so it also reports
						// -102.
						default:
							break;
					}
				} catch (JSONException e) {
					BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", e.getMessage());
				}
				if (isLogined) {
					List<String> list = new ArrayList<String>();
					// The entry has the form key\":\"value with the SDK token as the value. The
					// string that listToJson builds from the list is what thirdPartyLogin
					// receives.
					list.add("access_token\":\"" + access_token);
					String jsonString = BeldelinUtil.listToJson(list);
					// The progress dialog shown here is hidden as the first step of the
					// RegistListener callback, whatever responseCode the server returns.
					BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
					Beldelin.thirdPartyLogin(activity, jsonString, "360",
							Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
								public void onComplete(final int responseCode, final String errorMessage,
													   final BeldelinEntity entity) {
									BeldelinToastUtil.hideProgressDialog();
									if (responseCode == 0) {
										try {
											// A missing sid yields an empty user id. A parse
											// failure is swallowed and leaves the earlier
											// qihoo_userid and metadata unchanged, but the
											// listener below still receives code 0.
											JSONObject json = BeldelinUtil.parseJson(entity.getThirdPartyData());
											qihoo_userid = json.optString("sid", "");
											beldelinProxy.getMetaData().putString("Beldelin.qihoo.userId", qihoo_userid);
											beldelinProxy.getMetaData().putString(
													"Beldelin.qihoo.accessToken", access_token);
										} catch (JSONException e) {
										}
									}
									// The server's code, message and entity are passed on
									// unchanged, for success and failure alike.
									loginListener.onComplete(responseCode, errorMessage, entity);
								}
							});
				} else {
					BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "返回数据格式异常");
					loginListener.onComplete(-102, "登录失败", null);
				}
			}
		});
	}

	@Override
	public void exit(Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "exit");
		Bundle extras = new Bundle();
		//显示360SDK退出界面
		extras.putBoolean("screen_orientation", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isLandScape"));
		// The orientation flag and function code are placed in a Bundle that is then copied into
		// the intent.
		extras.putInt("function_code", 2050);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(extras);
		Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				// The exit callback fires only when the SDK returns null or empty data. Any
				// non-empty payload leaves the callback uncalled.
				if (TextUtils.isEmpty(data)) {
					callback.onComplete();
				}
			}
		});
	}

	@Override
	public void init(Activity activity, final Beldelin.initCallback initCallback) {
		// This must be the first step, because every later step and every other method reads
		// beldelinProxy.
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "init");
		// Matrix, the push agent and the stat agent are each initialised with the activity before
		// the orientation step is posted.
		Matrix.init(activity);
		QPushAgent.init(activity);
		QHStatDo.init(activity);

		//横竖版SDK
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ActivityInfo info = null;
				PackageManager packageManager = activity.getPackageManager();
				try {
					// getActivityInfo throws NameNotFoundException when ContainerActivity is not
					// declared in the manifest. That exception is printed, and orientation is left
					// unset.
					info = packageManager.getActivityInfo(
							new ComponentName(activity, ContainerActivity.class), PackageManager.GET_META_DATA);
					// The flag is read with a default of false, so portrait is chosen when the key
					// is absent.
					if (beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isLandScape", false)) {
						info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					} else {
						info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					}
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		// Reports 0 right after posting the runnable, so the callback can run before the
		// orientation step does.
		initCallback.onComplete(0, "finish");
	}

	/**
	 * Only logs, and the result is not passed on to the SDK here.
	 */
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onActivityResult: requestCode=" + requestCode + ",resultCode="
				+ resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onDestroy");
		// Matrix is torn down before the stat agent's exit call.
		Matrix.destroy(activity);
		QHStatDo.OnExit();
	}

	@Override
	public void onPause(final Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onStop");
	}

	@Override
	public void purchase(final Activity activity, final String itemName, final int price,
						 final int appRate, final String appExt1, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "purchase:" + itemName + "," + price + "," + appRate + "," + appExt1);
		// The single-channel purchase is prepared with appExt1 and the dialog listener before the
		// order request goes out.
		Beldelin.prepareSingleChannelPurchase(activity, appExt1, purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// The payment screen opens only after the server returns code 0 with an order_id.
		Beldelin.getOrder("360", new Beldelin.GetOrderListener() {
			public void onComplete(final int responseCode, final String errorMessage,
								   final BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				if (responseCode == 0) {
					String data = entity.getData();
					try {
						JSONObject jsonObject = BeldelinUtil.parseJson(data);
						final String orderId = jsonObject.getString("order_id");
						// The bundle is built and the SDK activity is launched on the UI thread,
						// since the order callback may arrive on another thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Bundle bundle = new Bundle();
								bundle.putBoolean("screen_orientation", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isLandScape"));
								bundle.putString("access_token", access_token);
								bundle.putString("qihoo_user_id", qihoo_userid);
								// Amount and rate are passed as decimal strings.
								bundle.putString("amount", price + "");
								bundle.putString("rate", appRate + "");
								bundle.putString("product_name", itemName);
								// Integer division truncates the price, so 650 gives "6" and 99
								// gives "0".
								bundle.putString("product_id", price / 100 + "");
								bundle.putString("notify_uri", Beldelin.QIHOO_360_PAYMENT_INTERFACE);
								bundle.putString("app_name", BeldelinUtil.getApplicationName(activity));
								bundle.putString("app_user_name", Beldelin.BELDELIN_USER_ENTITY.getUname());
								bundle.putString("app_user_id", Beldelin.BELDELIN_USER_ENTITY.getUserId());
								bundle.putString("app_ext_1", appExt1);
								bundle.putString("app_ext_2", "");
								bundle.putString("app_order_id", orderId);
								bundle.putInt("function_code", 1025);
								//添加只允许360币支付
								if (appExt1.contains("360bi") || itemName.contains("360币")) {
									bundle.putStringArray("pay_type_definition", new String[]{"360bi"});
									bundle.putString("app_ext_2", "360bi");
								}
								Intent intent = new Intent(activity, ContainerActivity.class);
								intent.putExtras(bundle);
								// Added directly to the intent after the bundle has been copied
								// in.
								intent.putExtra("login_bg_transparent", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.loginBgTransparent"));

								Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
									@Override
									public void onFinished(String data) {
										boolean isParsed = false;
										BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "360PayCallback, data is " + data);
										try {
											JSONObject jsonRes = new JSONObject(data);
											// Code 0 gives purchaseListener the order id when that
											// listener is set, then gives the dialog listener 0.
											// Any other code gives the dialog listener 1.
											int errorCode = jsonRes.getInt("error_code");
											switch (errorCode) {
												case 0: {
													if (beldelinProxy.purchaseListener != null) {
														beldelinProxy.purchaseListener.onComplete(0, orderId);
													}
													purchaseDialogListener.onComplete(0, "qihoo " + "onPaymentFail");
													break;
												}
												default:
													purchaseDialogListener.onComplete(1, "qihoo " + "onPaymentFail");
													break;
											}
											// Set only after the switch completes. On the
											// JSONException path the dialog listener gets 1 and
											// the format message is also logged.
											isParsed = true;
										} catch (JSONException e) {
											BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", e.getMessage());
											purchaseDialogListener.onComplete(1,
													"qihoo " + "onPaymentCompleted");
										}
										if (!isParsed) {
											BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "返回数据格式异常");
										}
									}
								});

							}
						});
					} catch (JSONException e) {
						// Reached when the order data cannot be parsed or has no order_id, and it
						// reports -1.
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				} else {
					// A server failure passes its code and message on unchanged.
					BeldelinToastUtil.showMessage(activity, errorMessage);
					purchaseDialogListener.onComplete(responseCode, errorMessage);
				}
			}
		});
	}

	@Override
	public void reLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "logout");
		// The logout listener is notified before the SDK screen opens, whatever the re-login
		// outcome turns out to be.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("success");
		}
		Intent intent = buildLoginIntent(activity);
		// Same base intent as login but with a different function code. The callback below handles
		// the result the same way as doLogin.
		intent.putExtra("function_code", 258);
		Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				boolean isLogined = false;
				BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "360LoginCallback");
				if (data == null || "".equals(data)) {
					loginListener.onComplete(-102, "数据异常，登录失败", null);
					return;
				}
				try {
					JSONObject jsonRes = new JSONObject(data);
					int errorCode = -1;
					if (jsonRes.has("errno")) {
						errorCode = jsonRes.getInt("errno");
					} else if (jsonRes.has("error_code")) {
						errorCode = jsonRes.getInt("error_code");
					}

					switch (errorCode) {
						case 0: {
							JSONObject json = jsonRes.getJSONObject("data");
							if (json != null) {
								access_token = json.getString("access_token");
								isLogined = true;
							}
							break;
						}
						case -1: {
							loginListener.onComplete(-102, "登录失败", null);
							return;
						}
						default:
							break;
					}
				} catch (JSONException e) {
					BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", e.getMessage());
				}
				// Reached with isLogined true only for code 0 with a "data" object holding
				// access_token. The new token is then sent to the server, just as in doLogin.
				if (isLogined) {
					List<String> list = new ArrayList<String>();
					list.add("access_token\":\"" + access_token);
					String jsonString = BeldelinUtil.listToJson(list);
					BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
					Beldelin.thirdPartyLogin(activity, jsonString, "360",
							Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
								public void onComplete(final int responseCode, final String errorMessage,
													   final BeldelinEntity entity) {
									BeldelinToastUtil.hideProgressDialog();
									if (responseCode == 0) {
										try {
											JSONObject json = BeldelinUtil.parseJson(entity.getThirdPartyData());
											qihoo_userid = json.optString("sid", "");
											beldelinProxy.getMetaData().putString("Beldelin.qihoo.userId", qihoo_userid);
											beldelinProxy.getMetaData().putString(
													"Beldelin.qihoo.accessToken", access_token);
										} catch (JSONException e) {
										}
									}
									// Receives the server's result unchanged, and statics and
									// metadata are updated only on code 0.
									loginListener.onComplete(responseCode, errorMessage, entity);
								}
							});
				} else {
					BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "返回数据格式异常");
					loginListener.onComplete(-102, "登录失败", null);
				}
			}
		});
	}

}
