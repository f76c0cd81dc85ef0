/*
 * Connects the platform's login, purchase and lifecycle calls to a channel account SDK and a
 * channel payment SDK. init must run first, because it sets the proxy that login, purchase and
 * reLogin read metadata and listeners from. Login gets an open uid and token from the account SDK
 * and passes them to the platform's third-party login. Purchase asks the server for an order,
 * starts the payment SDK with it, and keeps the order id and listener in fields. onActivityResult
 * later reads those fields to report the payment result. A failed platform login sets a flag that
 * later login calls pass to the account SDK.
 */
package com.beldelin.platform.android.gamecenter.zhangyue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.Beldelin.ExitCallback;
import com.beldelin.platform.android.Beldelin.GetOrderListener;
import com.beldelin.platform.android.Beldelin.LoginListener;
import com.beldelin.platform.android.Beldelin.PurchaseDialogListener;
import com.beldelin.platform.android.Beldelin.RegistListener;
import com.beldelin.platform.android.Beldelin.initCallback;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.zhangyue.iReader.account.AccountHelper;
import com.zhangyue.iReader.account.IAccountProviderListener;
import com.zhangyue.pay.PayListener;
import com.zhangyue.pay.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4zhangyue implements BeldelinProxyStub {

	/**
	 * Assigned only in init. doLogin, purchase and reLogin dereference it, so calling any of them
	 * before init throws a NullPointerException.
	 */
	private BeldelinProxy beldelinProxy;
	/**
	 * Written when getOrder succeeds and read in onActivityResult. It holds the most recent order,
	 * so a second purchase overwrites the first one's id.
	 */
	private String orderId;
	/**
	 * Passed to getAccount on every login. Nothing in this class sets it back to false once a
	 * login has failed.
	 */
	boolean forceRelogin=false;
	/**
	 * Kept from the latest purchase call so that onActivityResult, which has no listener
	 * parameter, can report the payment outcome.
	 */
	private PurchaseDialogListener purchaseDialogListener;

	@Override
	public void doLogin(final Activity activity, final LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "login");
		// The same metadata app id is handed to the account SDK and written into the login JSON,
		// so both sides see one value.
		final String appId = beldelinProxy.getMetaData().getString("Zhangyue.appId");
		new AccountHelper(appId, new IAccountProviderListener(){

			@Override
			public final void onResult(boolean successed, String openUid,
					String token) {
				BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "s:"+successed+","+openUid+"token:%s"+token);
				// Only a successful account result goes on to the platform login. A failed result
				// ends here with -101, and an SDK error ends in onError with -100.
				if (successed) {
				
					// Each entry carries the closing quote of its key and the opening quote of its
					// value. For example, token "t1" becomes access_token":"t1, so listToJson
					// receives key-value fragments rather than separate keys and values.
					List<String> jsonList = new ArrayList<String>();
					jsonList.add("app_id\":\"" + appId);
					jsonList.add("open_uid\":\"" + openUid);
					jsonList.add("access_token\":\"" + token);
					final String json = BeldelinUtil.listToJson(jsonList);
					// This dialog is closed in the RegistListener below, whatever the error code.
					BeldelinToastUtil.showProgressDialog(activity, "", "加载中......");
					// Exchanges the channel's open uid and token for a platform account under the
					// channel key, and reports back through the RegistListener.
					Beldelin.thirdPartyLogin(activity, json, "zhangyue",
							Beldelin.DEBUG_MODE,
							new RegistListener() {
								@Override
								public void onComplete(int errCode, String msg,
										BeldelinEntity entity) {
									BeldelinToastUtil.hideProgressDialog();
									// a failed login forces the account dialog on the next attempt
									if(errCode!=0){
										forceRelogin=true;
									}
									// Every platform result, success or failure, is passed on
									// unchanged to the caller's listener.
									listener.onComplete(errCode, msg, entity);	
								}
							});
				} else {
					// 错误信息处理
					listener.onComplete(-101, "登陆失败", null);
				}
			}

			@Override
			public final void onError(int code) {
				listener.onComplete(-100, "登录失败", null);
			}
			
		}).getAccount(activity,forceRelogin);
	}

	@Override
	public void exit(Activity activity, ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "exit");
		// Reports that no channel exit dialog is shown.
		callback.onNodialog();
	}

	@Override
	public void init(Activity activity, initCallback callback) {
		// Completes at once with code 0. The channel SDK needs no setup step here.
		this.beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "init");
		callback.onComplete(0, "success");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "onActivityResult: requestCode="
				+ requestCode + ",resultCode=" + resultCode + ",data=" + data);
		// Only the payment request code is handled. Any other request code is logged and ignored.
		switch (requestCode) {
		// 支付
		case 5373952:
			if (resultCode == Activity.RESULT_OK) {
				// The platform purchase listener is called only when an order id was stored by an
				// earlier purchase and is not empty.
				if(beldelinProxy.purchaseListener != null && orderId != null && !orderId.equals("")){
					beldelinProxy.purchaseListener.onComplete(0, orderId);
				}
				BeldelinToastUtil.showMessage(activity, "支付完成");
				if(purchaseDialogListener != null){
					purchaseDialogListener.onComplete(0, "zhangyue onPaymentCompleted");
				}
			} else {				
				// Any result other than RESULT_OK, including a cancel, reaches the dialog listener
				// here. The platform purchase listener is not called.
				if(purchaseDialogListener != null){
					purchaseDialogListener.onComplete(0, "zhangyue purchase error");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "onDestroy");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "onStop");
	}

	@Override
	public void purchase(final Activity activity, final String itemName, final int price,
			int opCount, String reservedInfo,final PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "purchase:" + itemName + ","
				+ price + "," + opCount + "," + reservedInfo);
		// Hands the reserved info and listener to the platform before the order request is made.
		Beldelin.prepareSingleChannelPurchase(activity,reservedInfo,purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");		
		// Asks the server to create an order for this channel key. Only errCode 0 carries order
		// data.
		Beldelin.getOrder("zhangyue", new GetOrderListener() {
			@Override
			public void onComplete(int errCode, String msg,BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				if(errCode==0){					
					String orderData = data.getData();
					try {
						JSONObject json = BeldelinUtil.parseJson(orderData);
						// If order_id is missing, getString throws JSONException. That leads to
						// the -1 "order failed" path, and the payment SDK is never started.
						String order_id =  json.getString("order_id");
						// Stored before pay starts, so onActivityResult can report this order id.
						orderId =  order_id;						
						JSONObject payParams = new JSONObject();
						payParams.put("appId",
									beldelinProxy.getMetaData().getString(
											"Zhangyue.appId"));
						payParams.put("desc", itemName);
						payParams.put("merOrderId", order_id);
						// Integer division drops the remainder. For example, price 650 gives fee
						// "6", and any price under 100 gives "0".
						payParams.put("fee", String.valueOf(price / 100));
						payParams.put("merId", beldelinProxy.getMetaData()
								.getString("Zhangyue.partnerId"));
						payParams.put("name", itemName);
						// The server order id fills both merOrderId and preOrderId.
						payParams.put("preOrderId", order_id);
						String payInfo = payParams.toString();
						// The parameter shadows the field, so the qualified this is needed to
						// store the listener for onActivityResult.
						BeldelinProxyStubImpl4zhangyue.this.purchaseDialogListener = purchaseDialogListener;
						PayTask payTask= new PayTask(activity);
						// The PayListener only reports errors. A completed payment arrives through
						// onActivityResult instead.
						payTask.pay(payInfo,  new PayListener() {
						
							@Override
							public void onPayError(int error, String message) {
								purchaseDialogListener.onComplete(0, "zhangyue purchaseError");
								BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue",
										"errorCode:" + error + ",errorMsg: "
												+ message);
							}
	                    });
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
					} catch (Exception e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else{
					// A non-zero order error is shown to the user and forwarded with the server's
					// code and message.
					BeldelinToastUtil.showMessage(activity, msg);
					purchaseDialogListener.onComplete(errCode, msg);
				}
			}
		});
	}

	@Override
	public void reLogin(Activity activity, LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4zhangyue", "relogin");
		//切换前通知cp关闭当前游戏界面
		if(beldelinProxy.logoutListener != null){
			// The caller is told about the logout before the new login starts.
			beldelinProxy.logoutListener.onLogout("success");
		}
		// This login runs with the current forceRelogin value.
		doLogin(activity, listener);
	}

	
}
