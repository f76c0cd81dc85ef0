/*
 * Adapts the AnGuoManager SDK to the BeldelinProxyStub interface. init reads the app key from the
 * proxy's metadata and starts the SDK. doLogin passes the SDK token to Beldelin.thirdPartyLogin
 * for server verification, and its callback also receives the SDK's logout events. purchase
 * fetches an order id with Beldelin.getOrder, then opens the SDK payment with the price converted
 * from cents to yuan. isLogin is set by the login and logout callbacks and decides whether
 * onRestart shows the floating ball again after onStop hides it.
 */
package com.beldelin.platform.android.gamecenter.kuaiyong;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.anguotech.sdk.bean.PayInfo;
import com.anguotech.sdk.bean.UserInfoLogin;
import com.anguotech.sdk.interfaces.InitCallBack;
import com.anguotech.sdk.interfaces.LoginCallBack;
import com.anguotech.sdk.interfaces.PayCallBack;
import com.anguotech.sdk.manager.AnGuoManager;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4kuaiyong implements BeldelinProxyStub {
	/**
	 * Assigned only in init, yet the logout and payment callbacks read its listeners and metadata,
	 * so init has to run before doLogin and purchase.
	 */
	BeldelinProxy beldelinProxy;
	/**
	 * True from login success until logout success.
	 */
	private boolean isLogin=false;
	private String appKey;
	/**
	 * Armed by reLogin. When it is set at logout success, a new login starts with reLoginListener.
	 */
	private boolean reLoginPending = false;
	private Beldelin.LoginListener reLoginListener;
	
	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4xsdk", "init");
		appKey = beldelinProxy.getMetaData().getString("kuaiyong.appkey");
		isLogin = false;
		// Result codes passed to the caller: 0 on success, -1 on failure with the SDK message
		// appended, -2 on cancel.
		AnGuoManager.Instance().Init(activity, appKey, new InitCallBack() {
			@Override
			public void onSuccess(String msg) {
				BeldelinUtil.logd("KunlunProxyStubImpl4xsdk", msg);
				callback.onComplete(0, "success");
			}
			
			@Override
			public void onFailed(String msg) {
				callback.onComplete(-1, "error:"+msg);
			}
			
			@Override
			public void onCancel() {
				callback.onComplete(-2, "cancel");
			}
		});
	}

	@Override
	public void onCreate(Application app) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xsdk", "onCreate");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xsdk", "onResume");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xsdk", "onPause");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xsdk", "onStop");
		//隐藏悬浮球
		AnGuoManager.Instance().isShowBobble(activity, false);
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xsdk", "onDestroy");
	}

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xsdk", "login");
		// Cleared on every login, so only a later reLogin can arm it again; this keeps the login
		// started from onLogoutSuccess from repeating.
		reLoginPending = false;
		// The SDK's logout results arrive through this same callback object, so reLogin depends on
		// a doLogin call having registered it.
		AnGuoManager.Instance().Login(new LoginCallBack() {
			@Override
			public void onLoginSuccess(UserInfoLogin userInfo) {
				isLogin = true;
				//显示悬浮球
				AnGuoManager.Instance().isShowBobble(activity, true);
				List<String> datas = new ArrayList<String>();
				// Each entry is the key, then quote-colon-quote, then the value, in the form
				// listToJson receives for the login payload.
				datas.add("appid\":\""+activity.getPackageName());
				datas.add("token\":\""+userInfo.getToken_key());
				String json = BeldelinUtil.listToJson(datas);
				// 登录第三方服务器
				BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
				// The server checks the SDK token. The dialog is hidden before the code, message
				// and entity are passed to the caller unchanged.
				Beldelin.thirdPartyLogin(activity,json, "kuaiyong", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
					@Override
					public void onComplete(int code, String msg, BeldelinEntity baseBeldelinEntity) {
						BeldelinToastUtil.hideProgressDialog();
						listener.onComplete(code, msg, baseBeldelinEntity);
					}
				});
			}
			
			@Override
			public void onLoginFailed(String msg) {
				// Here failure is -2 and cancel is -1, the reverse of the codes init uses.
				listener.onComplete(-2,"登录错误："+msg, null);
			}
			
			@Override
			public void onLoginCancel() {
				listener.onComplete(-1,"取消登录", null);
			}
			
			@Override
			public void onLogoutSuccess(String msg) {
				if(beldelinProxy.logoutListener != null) {
					beldelinProxy.logoutListener.onLogout("success");
				}
				isLogin = false;
				//隐藏悬浮球
				AnGuoManager.Instance().isShowBobble(activity, false);
				// The logout listener is notified and the ball hidden before the re-login starts.
				if(reLoginPending) {
					doLogin(activity, reLoginListener);
				}
				reLoginPending = false;
			}
			
			@Override
			public void onLogoutFailed(String msg) {
				if(beldelinProxy.logoutListener != null) {
					beldelinProxy.logoutListener.onLogout("error");
				}
			}
			
			@Override
			public void onLogoutCancel() {
				
			}
			
			
		});
	}

	@Override
	public void exit(Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xsdk", "exit");
		// No exit dialog is shown here; the caller is told through onNodialog.
		callback.onNodialog();
	}

	@Override
	public void purchase(final Activity activity, final String itemName, final int price,
			int count, final String callbackInfo, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xsdk", "purchase:" + itemName + "," + price
				+ "," + count + "," + callbackInfo);

		// Runs before the progress dialog and the order request.
		Beldelin.prepareSingleChannelPurchase(activity, callbackInfo, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// 从服务器端获取订单ID
		Beldelin.getOrder("kuaiyong",
				new Beldelin.GetOrderListener() {
					@Override
					public void onComplete(int code, String msg,
										   BeldelinDataEntity infoBeldelinEntity) {
						BeldelinToastUtil.hideProgressDialog();
						// A non-zero code is shown to the user and passed to the listener together
						// with the server message.
						if (code == 0) {
							String jsonOrder = infoBeldelinEntity.getData();
							try {
								JSONObject orderInfo = BeldelinUtil.parseJson(jsonOrder);
								final String orderId = orderInfo.getString("order_id");

								// Pay goes through runOnUiThread so the payment starts on the main
								// thread, whatever thread the order callback ran on.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										//金额
										float yuanPrice = price / 100f; // 单位分 保留两位小数
										DecimalFormat df = new DecimalFormat(".00");
										String strPrice = df.format(yuanPrice);
										PayInfo info = new PayInfo();
										// The game id is stored in the metadata as an int and sent
										// to the SDK as a string.
										info.setGame(beldelinProxy.getMetaData().getInt("kuaiyong.payid")+"");//设置对应平台的game_id
										info.setDealSeq(orderId);//设置商户订单ID
										info.setFee(Float.parseFloat(strPrice));//设置金额
										info.setSubject(itemName);//设置商品名称
										AnGuoManager.Instance().Pay(info, new PayCallBack() {
													@Override
													public void onSuccess(Object result) {
														// On success the proxy-wide purchaseListener
														// receives the order id before the per-call listener
														// is told.
														if (beldelinProxy.purchaseListener != null) {
															beldelinProxy.purchaseListener.onComplete(
																	0, orderId);
														}
														listener.onComplete(0,
																"kuaiyong onPaymentCompleted");
													}
													@Override
													public void onFail(Object result) {
														listener.onComplete(-2,
																"kuaiyong onPayment error");
													}
													@Override
													public void onCancel() {
														listener.onComplete(-1,
																"kuaiyong onPayment cancel");
													}
										});
									}
								});
							} catch (JSONException e) {
								// Invalid order JSON or a missing order_id ends the purchase with
								// -1.
								BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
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
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xsdk", "onRestart");
		// The ball comes back only for a logged-in user.
		if(isLogin){
			//显示悬浮球
			AnGuoManager.Instance().isShowBobble(activity, true);
		}
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xsdk", "logout");
		// reLogin only saves the listener and asks the SDK to log out. The new login is started by
		// the onLogoutSuccess handler in doLogin.
		reLoginPending = true;
		reLoginListener = listener;
		AnGuoManager.Instance().Logout();
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xsdk", "onActivityResult: requestCode=" + requestCode
				+ ",resultCode=" + resultCode + ",data=" + data);
	}

}
