/*
 * Bridges the Beldelin channel interface to the PPTV VAS agent: init configures the agent from
 * proxy metadata, doLogin turns a PPTV login into a Beldelin third-party login, and purchase
 * fetches a Beldelin order before opening the PPTV pay screen. beldelinProxy is only assigned in
 * init, so init must run before purchase or reLogin, which dereference it. purchase and onResume
 * share payPending and purchaseDialogListener, so a pay screen left without any result callback is
 * reported as a cancel when the activity resumes. The remaining lifecycle hooks only log.
 */
package com.beldelin.platform.android.gamecenter.pptv;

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
import com.pptv.vassdk.agent.PptvVasAgent;
import com.pptv.vassdk.agent.listener.ExitDialogListener;
import com.pptv.vassdk.agent.listener.LoginListener;
import com.pptv.vassdk.agent.listener.PayListener;
import com.pptv.vassdk.agent.model.LoginResult;
import com.pptv.vassdk.agent.model.PayResult;
import com.pptv.vassdk.agent.utils.CfgUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4pptv implements BeldelinProxyStub {
	/**
	 * Null until init assigns the shared proxy instance.
	 */
	BeldelinProxy beldelinProxy;

	@Override
	public void init(final Activity activity, final Beldelin.initCallback listener) {
		beldelinProxy=BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4pptv", "init");
		PptvVasAgent.init(activity, beldelinProxy.getMetaData().getString("Beldelin.pptv.gid"), "", "", beldelinProxy.getMetaData().getBoolean("Beldelin.pptv.checkUpdate"));
		CfgUtil.setCurrencyName(beldelinProxy.getMetaData().getString("Beldelin.pptv.currencyName"));
		// Success is reported with code 0 on every call, before the floating view is shown.
		listener.onComplete(0, "finish");
		PptvVasAgent.showFloatingView(activity);
	}

	@Override
	public void doLogin(final Activity activity,
			final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pptv", "login");
		PptvVasAgent.startLoginActivity(activity, new LoginListener() {
			
			@Override
			public void onLoginSuccess(LoginResult loginResult) {
				List<String> params = new ArrayList<String>();

				// Each entry joins key and value with a quote-colon-quote separator, so user id
				// 123 gives uid\":\"123; listToJson builds the login JSON from these entries.
				params.add("uid\":\"" + loginResult.getUserId());
				params.add("username\":\"" + loginResult.getBindUsrName());
				params.add("token\":\"" + loginResult.getSessionId());
				
				String loginJson = BeldelinUtil.listToJson(params);
				BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
				// The PPTV session id is sent as the token, and the Beldelin result and entity are
				// passed straight to the caller's listener.
				Beldelin.thirdPartyLogin(activity, loginJson, "pptv", Beldelin.DEBUG_MODE,
						new Beldelin.RegistListener() {
							@Override
							public void onComplete(int state, String msg,
									BeldelinEntity beldelinEntity) {
								BeldelinToastUtil.hideProgressDialog();
								BeldelinToastUtil.hideProgressDialog();
								listener.onComplete(state, msg, beldelinEntity);
							}
						});
			}
			
			@Override
			public void onLoginCancel() {
				// A cancel is reported as -100 with no entity, and the Beldelin server is not
				// contacted.
				listener.onComplete(-100, "取消登录", null);
			}
		});
	}

	@Override
	public void purchase(final Activity activity, final String item,
			final int price, final int count, final String callbackInfo,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pptv", "purchase:" + item + ","
				+ price + "," + count + "," + callbackInfo);
		// The listener is registered with Beldelin before the order request starts.
		Beldelin.prepareSingleChannelPurchase(activity, callbackInfo, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		
		// The progress dialog is hidden first, whatever the response code.
		Beldelin.getOrder("pptv", new Beldelin.GetOrderListener() {
			
			@Override
			public void onComplete(int rspCode, String retMsg,
					final BeldelinDataEntity orderData) {
				BeldelinToastUtil.hideProgressDialog();
				if(rspCode==0){
					String dataStr = orderData.getData();
					try {
						JSONObject dataJson = BeldelinUtil.parseJson(dataStr);
						final String orderId = dataJson.getString("order_id");
						// The order number sent to PPTV appends the product id, so order_id A1
						// with product id p gives A1---p, which is also what purchaseListener
						// receives on success.
						final String orderNo = orderId+"---"+Beldelin.PRODUCT_ID;
						// Run through runOnUiThread so the pay screen opens on the main thread,
						// whichever thread delivers the order callback.
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// The price is divided by 100 and truncated, so 1999 becomes 19.99
								// and is sent as "19".
								Float mPrice = new Float(price / 100.0f);
								String priceText= mPrice.intValue()+"";
								// Falls back to the logged-in user id, or to an empty string when
								// no user entity exists.
								String username = beldelinProxy.roleInfo.getString("roleId", Beldelin.BELDELIN_USER_ENTITY==null?"":Beldelin.BELDELIN_USER_ENTITY.getUserId());
								String serverId = beldelinProxy.roleInfo.getString("serverId", Beldelin.SERVER_ID);
								payPending = true;
								purchaseDialogListener=listener;
								// Quantity is always sent as 1; count only appears in the log.
								PptvVasAgent.startPayActivity(activity, serverId, username, orderNo, 1,
										priceText, item, new PayListener() {
													@Override
													public void onPayWait(PayResult payResult) {

													}
													@Override
													public void onPaySuccess(PayResult payResult) {
														// Success notifies the proxy-wide purchaseListener
														// with the order number, then the per-call listener
														// with 0.
														payPending = false;
														if(beldelinProxy.purchaseListener!=null){
															beldelinProxy.purchaseListener.onComplete(0, orderNo);
														}
														listener.onComplete(0,"pptv onPaymentCompleted");
													}
													@Override
													public void onPayFinish() {
														// Closing the pay screen is reported as a failure
														// (-1) with a toast.
														payPending = false;
														BeldelinToastUtil.showMessage(activity, "充值关闭");
														listener.onComplete(-1,"pptv onPaymentCompleted");
													}
													@Override
													public void onPayFail(PayResult payResult) {
														payPending = false;
														BeldelinToastUtil.showMessage(activity, "充值失败");
														listener.onComplete(-1,"pptv onPaymentFailure");
													}
												});
							}
						});
					} catch (JSONException e) {
						// A missing or unparsable order_id ends the purchase with -1 and no pay
						// screen.
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else{
					// The server's code and message reach the listener unchanged.
					BeldelinToastUtil.showMessage(activity, retMsg);
					listener.onComplete(rspCode, retMsg);
				}
			}
		});
	}
	// Set while the pay screen is open; if no pay callback cleared it, onResume reports a cancel
	boolean payPending=false;
	Beldelin.PurchaseDialogListener purchaseDialogListener;

	@Override
	public void onDestroy(Activity activity) {
		// Releases the floating view that init shows.
		PptvVasAgent.releseFloatViewWindow();
		BeldelinUtil.logd("KunlunProxyStubImpl4pptv", "onDestroy");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pptv", "onResume");
		if(payPending){
			// Cleared before notifying, so a single open pay screen yields one cancel report.
			payPending=false;
			if(purchaseDialogListener!=null){
				purchaseDialogListener.onComplete(-1, "pptv onPaymentCancle");
			}
		}
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pptv", "onPause");
	}

	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pptv", "exit");
		// Only onExit reaches the callback; onContinue keeps the game running without calling it.
		PptvVasAgent.onExit(activity, new ExitDialogListener() {
			
			@Override
			public void onExit() {
				callback.onComplete();
			}
			
			@Override
			public void onContinue() {

			}
		});
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pptv", "onCreate");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pptv", "onRestart");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pptv", "onStop");
	}

	@Override
	public void onActivityResult(final Activity activity,
			final int requestCode, final int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pptv", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void reLogin(final Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pptv", "logout");
		
		// Logout listeners hear of the forced re-login before a fresh login starts with the same
		// listener.
		if (beldelinProxy.logoutListener != null)
			beldelinProxy.logoutListener.onLogout("onForceReLogin");
		
		doLogin(activity,listener);
	}
}
