/*
 * Connects the Beldelin platform stub interface to the Huawei OpenSDK for login, payment, the
 * floating window and role reporting. init reads app settings from the proxy's meta data,
 * registers a UserInfo callback with OpenSDK.init, and reports the init result. doLogin stores the
 * caller's listener and starts the SDK, whose callback then runs the Beldelin third-party login
 * and reports back through that listener. purchase fetches an order from Beldelin, signs the pay
 * request, starts the Huawei pay helper, and maps its result codes. The fields accessToken,
 * mLoginListener and smallWindowEnabled carry state from init and login into the later calls.
 */
package com.beldelin.platform.android.gamecenter.huawei;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.opensdk.OpenSDK;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class BeldelinProxyStubImpl4huawei implements BeldelinProxyStub {

	/**
	 * Empty until a successful login sets it in the UserInfo callback; purchase sends whatever
	 * value it holds at pay time.
	 */
	String accessToken = "";
	BeldelinProxy beldelinProxy;
	/**
	 * Set by doLogin; the UserInfo callback registered in init reports through it, so doLogin must
	 * run before the SDK delivers user info.
	 */
	Beldelin.LoginListener mLoginListener;
	/**
	 * Replaced with a new MobileSecurePayHelper on every purchase.
	 */
	IHuaweiPay payHelper=null;
	/**
	 * Controls whether the floating small window is shown after login and on resume, and whether
	 * both windows are hidden after the Beldelin login completes.
	 */
	boolean smallWindowEnabled;

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "onCreate");
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		// Every other method that reads beldelinProxy depends on init having run first.
		beldelinProxy =BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "init");

		// String.valueOf turns a numeric meta value into text; a missing key yields the text
		// "null".
		String applicationID = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.huawei.applicationID"));
		String buoyPrivateKey = null;
		// When the key is absent the private key stays null and is passed to OpenSDK.init as null.
		if(beldelinProxy.getMetaData().containsKey("Beldelin.huawei.BUOY_PRIVATEKEY")){
			buoyPrivateKey = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.huawei.BUOY_PRIVATEKEY"));
		}
		String payID = beldelinProxy.getMetaData().getString("Beldelin.huawei.payID");
		// getBoolean returns false for a missing key, so the small window is enabled unless the
		// flag is set.
		smallWindowEnabled = !beldelinProxy.getMetaData().getBoolean("Beldelin.huawei.notShowSmallWindow");

		if(beldelinProxy.getMetaData().getBoolean("Beldelin.huawei.isUnity3D")){
			BuoyOpenSDK.getIntance().setShowType(2);
		}



		// Dispatches on the SDK's user info: a null map reports -101, loginStatus "0" reports
		// -102, and "1" starts the Beldelin login; any other status reports nothing.
		final UserInfo userInfo = new UserInfo() {

			@Override
			public void dealUserInfo(HashMap<String, String> userInfo) {
				// 记录日志时不带访问令牌
				HashMap<String, String> loggedInfo = userInfo == null ? null : new HashMap<String, String>(userInfo);
				// The copy keeps the token out of the log without removing it from the map that is
				// read below.
				if (loggedInfo != null) {
					loggedInfo.remove("accesstoken");
				}
				DebugConfig.d("KunlunProxyStubImpl4huawei", String.valueOf(loggedInfo));
				BeldelinUtil.logd("KunlunProxyStubImpl4huawei", userInfo == null ? null : userInfo.get("loginStatus"));

				if (userInfo == null) {
					// 未登录，回调失败
					mLoginListener.onComplete(-101, "登录失败", null);
				} else if ("0".equals(userInfo.get("loginStatus"))) {// 未登录，取消登录
					mLoginListener.onComplete(-102, "取消登录", null);
				} else if ("1".equals(userInfo.get("loginStatus"))) {// 已登录，回调成功
					if(smallWindowEnabled)
						BuoyOpenSDK.getIntance().showSmallWindow(activity);

					// Stored in the field so later purchase calls can send it.
					accessToken = userInfo.get("accesstoken");
					// Each entry is a key fragment joined to its value, for example a userID of
					// 123 gives uid":"123; listToJson assembles them.
					List<String> list = new ArrayList<String>();
					list.add("appid\":\"");
					list.add("uid\":\"" + userInfo.get("userID"));
					list.add("token\":\"" + accessToken);

					String content = BeldelinUtil.listToJson(list);

					// The dialog is hidden again in the RegistListener callback.
					BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
					Beldelin.thirdPartyLogin(activity, content, "huawei", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {

						@Override
						public void onComplete(int code, String message, BeldelinEntity beldelin) {
							// With the window disabled, both windows are hidden in case the SDK
							// showed them during login, before the result is forwarded.
							if(!smallWindowEnabled){
								if(BuoyOpenSDK.getIntance()!=null){
									BuoyOpenSDK.getIntance().hideSmallWindow(activity);
									BuoyOpenSDK.getIntance().hideBigWindow(activity);
								}
							}

							BeldelinToastUtil.hideProgressDialog();
							mLoginListener.onComplete(code, message, beldelin);
						}
					});
				}
			}
		};
		// A result of 0 reports success; any other value is passed through as the failure code.
		int result = OpenSDK.init(activity, applicationID, payID, buoyPrivateKey, userInfo);
		if (result == 0) {
			callback.onComplete(0, "finish");
		} else {
			callback.onComplete(result, "init failed");
		}

	}

	@Override
	public void doLogin(Activity activity,final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "login");
		// The listener must be stored before start, because the SDK answers through the callback
		// registered in init.
		this.mLoginListener = loginListener;
		OpenSDK.start();
	}

	@Override
	public void reLogin(Activity activity,Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "relogin");
		// The current session is reported as logged out before a fresh login begins.
		if(beldelinProxy.logoutListener!=null){
			beldelinProxy.logoutListener.onLogout("success");
		}
		doLogin(activity,loginListener);
	}

	@Override
	public void purchase(final Activity activity,final String productName, final int price, final int appRate, final String extra, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "purchase:"+productName+","+price+","+appRate+","+extra);
		Beldelin.prepareSingleChannelPurchase(activity,extra,listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// A resultCode of 0 leads to parsing order_id from the data; any other code shows the
		// message and forwards the code unchanged.
		Beldelin.getOrder("huawei", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String message, BeldelinDataEntity dataEntity) {
				BeldelinToastUtil.hideProgressDialog();
				if(resultCode==0){
					String data =dataEntity.getData();
					try {
						JSONObject orderJson = BeldelinUtil.parseJson(data);
						String orderID = orderJson.getString("order_id");

						// A Handler built without a Looper binds to the current thread's looper,
						// so creating it inside runOnUiThread gives it the main looper.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// price is in cents, so 1999 becomes "19.99"; Locale.CHINA fixes
								// the decimal separator as a dot.
								String amount = String.format(Locale.CHINA, "%.2f", price / 100f);
								Map parameters;
								// The pay userID is read from the payID meta key, the same value
								// init passes to OpenSDK.init.
								String userID =   beldelinProxy.getMetaData().getString("Beldelin.huawei.payID");
								String userName = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.huawei.userName"));
								String applicationID = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.huawei.applicationID"));

								// These six values are signed with the RSA_PRIVATE key and are
								// also put unchanged into parameters, so the signed data matches
								// what is sent.
								Map<String, String> signParams = new HashMap<String, String>();
								signParams.put("userID", userID);
								signParams.put("applicationID", applicationID);
								signParams.put("amount", amount);
								signParams.put("productName", productName);
								signParams.put("productDesc", productName);
								signParams.put("requestId", orderID);

								BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "sign : " + signParams.toString());

								String sign = Rsa.sign(HuaweiPayUtil.getSignData(signParams), beldelinProxy.getMetaData().getString("Beldelin.huawei.RSA_PRIVATE"));
								parameters = new HashMap<String, Object>();
								parameters.put("amount", amount); // 支付金额
								parameters.put("productName", productName); // 商品名称
								parameters.put("requestId", orderID); // 商户订单号
								parameters.put("productDesc", productName); // 商品描述
								parameters.put("userName", userName);
								parameters.put("applicationID", applicationID); // 应用ID
								parameters.put("userID", userID);
								parameters.put("serviceCatalog", "X6");
								parameters.put("sign", sign);
								parameters.put("notifyUrl", Beldelin.HUAWEI_PAYMENT_INTERFACE);
								parameters.put("accessToken", accessToken);
								parameters.put("showLog",beldelinProxy.getMetaData().getBoolean("Beldelin.huawei.showLog"));

								// 记录日志时不带访问令牌
								Map loggedParameters = new HashMap<String, Object>(parameters);
								loggedParameters.remove("accessToken");
								BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "parameters : " + loggedParameters.toString());
								Handler mHandler = new Handler () {
									@Override
									public void handleMessage(Message msg) {
										String result;
										try {
											// 支付结果返回
											if (msg.what == 1000) {
												String payResultInfo = (String) msg.obj;
												BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "GET PAY RESULT " + payResultInfo);
												JSONObject obj = new JSONObject(payResultInfo);
												String payResult = obj.getString("returnCode");
												String errMsg = obj.getString("errMsg");
												// A returnCode of "0" notifies purchaseListener with
												// the order id and then reports 0; "30000" or
												// "200001" reports -1; anything else reports -2 and
												// shows errMsg.
												if (payResult.equals("0")) {
													result = "支付成功！";
													if (beldelinProxy.purchaseListener != null) {
														beldelinProxy.purchaseListener.onComplete(0, orderID);
													}
													listener.onComplete(0, "huawei onPaymentCompleted");
												} else if (payResult.equals("30000") || payResult.equals("200001")) {
													result = "取消支付";
													listener.onComplete(-1, "huawei onPayment cancel");
												} else {
													result = errMsg;
													listener.onComplete(-2, "huawei onPayment error");
												}
												BeldelinToastUtil.showMessage(activity, result);
											} else {
												BeldelinToastUtil.showMessage(activity, "系统错误");
												listener.onComplete(-2, "huawei onPayment error");
											}
										} catch (Exception e) {
											BeldelinToastUtil.showMessage(activity, "系统错误");
											listener.onComplete(-2, "huawei onPayment error");
										}
									}
								};

								try {
									payHelper = new MobileSecurePayHelper();
									payHelper.startPay(activity, parameters, mHandler, 1000);
								} catch (Exception e) {
									BeldelinToastUtil.showMessage(activity, "华为SDK错误，请检查游戏权限或联系华为客服");
									listener.onComplete(-2, "huawei onPayment error");
								}
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else{
					BeldelinToastUtil.showMessage(activity, message);
					listener.onComplete(resultCode, message);
				}
			}
		});
	}

	/**
	 * Copies four Bundle strings into the map, with missing keys stored as null values, and saves
	 * them through the buoy SDK.
	 */
	public void submitRoleInfo(Activity activity,Bundle bundle) {
		HashMap<String, String> roleInfo = new HashMap<String, String>();
		roleInfo.put("gameRank", bundle.getString("gameRank"));
		roleInfo.put("gameRole", bundle.getString("gameRole"));
		roleInfo.put("gameArea", bundle.getString("gameArea"));
		roleInfo.put("gameSociaty", bundle.getString("gameSociaty"));
		BeldelinUtil.logd("KunlunProxyStubImpl4huawei", roleInfo.toString());
		BuoyOpenSDK.getIntance().saveRoleInfo(roleInfo, activity);
	}

	@Override
	public void exit(final Activity activity,final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "exit");
		// The exit flow continues without showing a dialog.
		callback.onNodialog();
	}


	@Override
	public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "onActivityResult: requestCode="+requestCode
				+ ",resultCode="+resultCode+",data="+data);
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "onStop");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "onResume");
		// The window is shown only when a user entity with a non-null user id exists and the
		// window is enabled.
		if(Beldelin.BELDELIN_USER_ENTITY==null||Beldelin.BELDELIN_USER_ENTITY.getUserId()==null){

		}else if(smallWindowEnabled){
			BuoyOpenSDK.getIntance().showSmallWindow(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "onPause");
		// Checked for null before hiding, so pausing before the buoy SDK is set up does nothing.
		if (BuoyOpenSDK.getIntance() != null) {
			BuoyOpenSDK.getIntance().hideSmallWindow(activity);
			BuoyOpenSDK.getIntance().hideBigWindow(activity);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "onDestroy");
		// The buoy SDK is destroyed first, then the OpenHwID resources are released.
		if (BuoyOpenSDK.getIntance() != null) {
			BuoyOpenSDK.getIntance().destroy(activity);
		}
		OpenHwID.releaseResouce();
	}

}
