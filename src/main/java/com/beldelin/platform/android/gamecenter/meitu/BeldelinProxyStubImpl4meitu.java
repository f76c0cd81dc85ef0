/*
 * Bridges the Beldelin stub interface to the WdCommplatform SDK for the "meitu" channel, covering
 * setup, login, account switch, exit and payment. init reads the app id, key and orientation from
 * the proxy metadata, starts the SDK and stores the activity and app id that later calls need, so
 * it must run before login or purchase. A successful SDK login is turned into a JSON message of
 * app id, uid and session id and passed to Beldelin.thirdPartyLogin, whose result reaches the
 * caller's listener. A purchase first gets an order id from the Beldelin backend, then pays
 * through the SDK on the UI thread and maps the SDK result codes to Beldelin codes.
 */
package com.beldelin.platform.android.gamecenter.meitu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.weedong.gamesdkplatform.WdCommplatform;
import com.weedong.gamesdkplatform.WeeDongCallBackListener;
import com.weedong.gamesdkplatform.base.WdAppInfo;
import com.weedong.gamesdkplatform.status.WdBaseInfo;
import com.weedong.gamesdkplatform.utils.ImageUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4meitu implements BeldelinProxyStub {
	/**
	 * Listener from the latest doLogin or reLogin call; each call replaces it, and the backend
	 * login result is always sent here.
	 */
	Beldelin.LoginListener mLoginListener;
	BeldelinProxy beldelinProxy;
	/**
	 * Set only by init; the login callbacks show their progress dialog on it and pass it to
	 * thirdPartyLogin.
	 */
	private Activity mActivity;
	/**
	 * Also set only by init, so it stays 0 until init has run.
	 */
	int appId;
	public BeldelinProxyStubImpl4meitu() {
	}

	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4meitu", "onCreate");
	}

	public void init(final Activity activity, final Beldelin.initCallback initCallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4meitu", "init");
		mActivity= activity;
		WdCommplatform platform = WdCommplatform.getInstance();
		// Read as an int from the metadata and passed to the SDK as its decimal string, e.g. 1001
		// becomes "1001".
		appId =beldelinProxy.getMetaData().getInt("WeeDong_APP_ID");
		String appKey = beldelinProxy.getMetaData().getString("Beldelin.meitu.appkey");
		boolean isLandscape = beldelinProxy.getMetaData().getBoolean("Beldelin.meitu.isLandscape");
		WdAppInfo appinfo = new WdAppInfo();
		appinfo.setCtx(activity);
		appinfo.setAppId(""+appId);
		appinfo.setAppKey(appKey);
		platform.wdInital(appinfo);
		// The SDK gets orientation 1 for landscape and 0 for every other case.
		if(isLandscape){
			platform.wdSetScreenOrientation(1);
		}else{
			platform.wdSetScreenOrientation(0);
		}
		// Success is reported as soon as wdInital returns, without waiting for any SDK callback.
		initCallback.onComplete(0, "success");
	}

	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4meitu", "onPause");
	}

	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4meitu", "onResume");
	}

	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4meitu", "onStop");
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4meitu", "onActivityResult: requestCode="+ requestCode+",resultCode="+resultCode+",data="+data);
	}

	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4meitu", "onRestart");
	}

	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4meitu", "onDestroy");
	}
	
	public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
		// 退出游戏
		BeldelinUtil.logd("KunlunProxyStubImpl4meitu", "exit");
		// The logout result code is ignored; onNodialog runs right after wdLogout is called, not
		// after its callback.
		WdCommplatform.getInstance().wdLogout(activity, new WeeDongCallBackListener.OnCallbackListener() {
			@Override
			public void callback(int code) {
			
			}
		});
		exitCallback.onNodialog();
	}
	
	public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		// 显示登录对话框
		BeldelinUtil.logd("KunlunProxyStubImpl4meitu", "login");
		mLoginListener = loginListener;
		ImageUtils.setSharePreferences(activity.getApplication(), "weedong_is_auto_login", false);
		WdCommplatform.getInstance().wdLogin(activity,activity, new WeeDongCallBackListener.OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code) {
				// SDK code 0 means the player signed in; only then is the session sent to the
				// Beldelin backend.
				switch (code) {
				case 0:
					WdBaseInfo baseInfo = new WdBaseInfo();
					List<String> data = new ArrayList<String>();
					// Each entry holds a key, then a quote, colon and quote, then the value, which
					// is the form listToJson is given here.
					data.add("appid\":\""+appId);
					data.add("uid\":\""+baseInfo.gSessionObj.getUid());
					data.add("state\":\""+baseInfo.gSessionObj.getSessionid());
					String message = BeldelinUtil.listToJson(data);
					// Hidden again in the backend callback, whatever status that callback returns.
					BeldelinToastUtil.showProgressDialog(mActivity,"","加载中……");
					Beldelin.thirdPartyLogin(mActivity, message, "meitu", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
						@Override
						public void onComplete(int stCode, String message, BeldelinEntity data) {
							BeldelinToastUtil.hideProgressDialog();
							if (mLoginListener != null) {
								mLoginListener.onComplete(stCode, message, data);
							}
						}
					});
					break;
				// Cancel becomes -103; -100 and every other code become -104. These branches
				// report to the loginListener argument, while the backend result goes to
				// mLoginListener.
				case -1:
					loginListener.onComplete(-103, "取消登录", null);
					break;
				case -100:
					loginListener.onComplete(-104, "登录失败", null);
					break;
				default:
					loginListener.onComplete(-104, "登录失败", null);
					break;
				}
			}
		});
	}

	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4meitu", "logout");
		mLoginListener = loginListener;
		// Any registered logout listener is told before the account switch starts, so the game
		// drops the old session first.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("logout success");
		}
		WdCommplatform.getInstance().wdSwitchAccount(activity,activity,loginProcessListener); 
	}
	/**
	 * Shared callback for wdSwitchAccount; it uses the same code mapping as doLogin, but every
	 * branch reports to mLoginListener.
	 */
	private WeeDongCallBackListener.OnLoginProcessListener loginProcessListener=new WeeDongCallBackListener.OnLoginProcessListener() {
		@Override
		public void finishLoginProcess(int code) {
			switch (code) {
			case 0:
				WdBaseInfo baseInfo = new WdBaseInfo();
				List<String> data = new ArrayList<String>();
				data.add("appid\":\""+appId);
				data.add("uid\":\""+baseInfo.gSessionObj.getUid());
				data.add("state\":\""+baseInfo.gSessionObj.getSessionid());
				String message = BeldelinUtil.listToJson(data);
				BeldelinToastUtil.showProgressDialog(mActivity,"","加载中……");
				Beldelin.thirdPartyLogin(mActivity, message, "meitu", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
					@Override
					public void onComplete(int stCode, String message, BeldelinEntity data) {
						BeldelinToastUtil.hideProgressDialog();
						if (mLoginListener != null) {
							mLoginListener.onComplete(stCode, message, data);
						}
					}
				});
				break;
			case -1:
				mLoginListener.onComplete(-103, "取消登录", null);
				break;
			case -100:
				mLoginListener.onComplete(-104, "登录失败", null);
				break;
			default:
				mLoginListener.onComplete(-104, "登录失败", null);
				break;
			}
		}
	};
	public void purchase(final Activity activity, String productName, final int price, int appRate,String extra,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4meitu", "purchase:"+productName+","+price+","+appRate+","+extra);
		// Prepares the purchase with the caller's extra data before the progress dialog and the
		// order request.
		Beldelin.prepareSingleChannelPurchase(activity, extra, purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity,"","加载中……");
		List<String> data = new ArrayList<String>();
		data.add("itemName\":\""+productName);
		data.add("price\":\""+price);
		data.add("package\":\""+activity.getPackageName());
		// Static order extras holding item name, price and package are assigned before the order
		// request starts.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(data);
		Beldelin.getOrder("meitu", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int code, String message, BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				if (code == 0) {
					String json = data.getData();
					try {
						JSONObject obj = BeldelinUtil.parseJson(json);
						// A missing "order_id" key makes getString throw JSONException, which is
						// handled below as a failed order with code -1.
						final String tradeId = obj.getString("order_id");
						// The SDK payment is started on the activity's UI thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Price is divided by 10 and the cast truncates, e.g. 1000 gives
								// 100 and 15 gives 1.
								float p=(float)price/10;
								// The third argument joins the order id and app id with three
								// underscores, e.g. "A1" and 1001 give "A1___1001".
								WdCommplatform.getInstance().wdPayForCoin(tradeId, (int)p,tradeId+"___"+appId,Beldelin.SERVER_ID,activity, new WeeDongCallBackListener.OnPayProcessListener() {
									@Override
									public void finishPayProcess(int code) {
										switch (code) {
										case 0:
											if (beldelinProxy.purchaseListener != null) {
												beldelinProxy.purchaseListener.onComplete(0, tradeId);
											}
											purchaseDialogListener.onComplete(0, "meitu onPaymentCompleted");
											break;
										// Code -150 fails with -1 and -152 cancels with -1. Code
										// -151 below is treated as a completed payment, just like
										// 0.
										case -150:
											purchaseDialogListener.onComplete(-1, "meitu onPay error");
											break;
										case -152:
											purchaseDialogListener.onComplete(-1, "meitu onPay cancel");
											break;
										case -151:
											if (beldelinProxy.purchaseListener != null) {
												beldelinProxy.purchaseListener.onComplete(0, tradeId);
											}
											purchaseDialogListener.onComplete(0, "meitu onPaymentCompleted");
											break;
										default:
											purchaseDialogListener.onComplete(-1, "meitu onPay error");
											break;
										}
									}
								});
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				} else {
					BeldelinToastUtil.showMessage(activity, message);
					purchaseDialogListener.onComplete(code, message);
				}
			}
		});
	}
}
