/*
 * Bridges the game platform's login, payment and lifecycle calls to JoloSDK. init reads a game
 * code from app metadata and initializes the SDK, while doLogin and purchase start SDK screens
 * whose outcomes are handled in onActivityResult under request codes 102 and 103. Pending
 * listeners are kept in fields and nulled after one callback, so each request is answered once. A
 * successful login stores the user id and session that purchase later puts into the signed payment
 * request.
 */
package com.beldelin.platform.android.gamecenter.htc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.jolo.sdk.JoloSDK;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.common.RsaUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4htc implements BeldelinProxyStub{
	
	private Activity mActivity;
	/**
	 * Set from the login result intent only when the backend login returns code 0, and sent as
	 * user_code when paying.
	 */
	String userId;
	String sessionId;
	BeldelinProxy beldelinProxy;
	String gameCode;
	Beldelin.LoginListener mLoginListener;
	/**
	 * Held from just before the pay screen starts until case 103 in onActivityResult answers it.
	 */
	Beldelin.PurchaseDialogListener payListener;
	
	
	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4htc", "login");
		mActivity = activity;
		this.mLoginListener = listener;
		// The outcome is expected in onActivityResult, where case 102 answers mLoginListener.
		JoloSDK.login(mActivity);
	}


	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4htc", "exit");
		// Reports that no dialog was shown, leaving exit handling to the caller.
		callback.onNodialog();
	}


	public void init(Activity activity, Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		mActivity = activity;
		BeldelinUtil.logd("KunlunProxyStubImpl4htc", "init");
		// beldelinProxy is first assigned here, so purchase and reLogin depend on init having run.
		gameCode = beldelinProxy.getMetaData().getString("Beldelin.htc.gameCode");
		JoloSDK.initJoloSDK(activity, gameCode);
		// Reported complete with code 0 as soon as the SDK init call returns.
		callback.onComplete( 0,"init finish");
	}


	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, final Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4htc", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);

		switch (requestCode) {
		//login
		case 102:
			BeldelinUtil.logd("KunlunProxyStubImpl4htc", "doBeldelinLogin:"+resultCode);
			if(resultCode==Activity.RESULT_CANCELED){
				if (mLoginListener != null) {
					// Each branch nulls the listener after calling it, so a later result cannot
					// answer the same login twice.
					mLoginListener.onComplete(100,"取消登录",null);
					mLoginListener = null;
				}

			}else if(resultCode==Activity.RESULT_OK && data != null && data.getStringExtra("signature_string") != null){
				List<String> params = new ArrayList<String>();
				// Each entry holds a key and its value joined by a quote-colon-quote separator
				// before listToJson. The signature string is URL-encoded, but game_signature is
				// added as is.
				params.add("account\":\""+URLEncoder.encode(data.getStringExtra("signature_string")));
				params.add("token\":\""+data.getStringExtra("game_signature"));
				String json = BeldelinUtil.listToJson(params);
				BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
				// Backend verification is asynchronous, and the progress dialog shown above is
				// hidden in the callback whatever the code.
				Beldelin.thirdPartyLogin(mActivity, json, "htc", Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
					@Override
					public void onComplete(int code, String message, BeldelinEntity entity) {
						BeldelinToastUtil.hideProgressDialog();
						if (code == 0) {
							// data is final so the callback can still read user_id and
							// user_session from the original result intent.
							userId = data.getStringExtra("user_id");
							sessionId = data.getStringExtra("user_session");
						}
						if (mLoginListener != null) {
							mLoginListener.onComplete(code, message, entity);
							mLoginListener = null;
						}
					}
				});
			}else{
				if (mLoginListener != null) {
					// Reached for OK without data or without signature_string, and for any other
					// result code.
					mLoginListener.onComplete(101,"登录失败，请重新登录",null);
					mLoginListener = null;
				}
			}
			break;
			//pay
		case 103:
			if(resultCode==Activity.RESULT_CANCELED){
				if(payListener != null){
					payListener.onComplete(-1, "htc pay cancel");
					payListener = null;
				}
			}else if(resultCode==Activity.RESULT_OK && data != null && data.getStringExtra("pay_resp_order")!=null){
				BeldelinUtil.logd("KunlunProxyStubImpl4htc", data.getExtras()+"");
				// The shared proxy's purchaseListener receives the game order id, and payListener
				// then gets its own success message.
				if(beldelinProxy.purchaseListener != null){
					try {
						JSONObject payJson = BeldelinUtil.parseJson(data.getStringExtra("pay_resp_order"));
						beldelinProxy.purchaseListener.onComplete(0, payJson.getString("game_order_id"));

					} catch (JSONException e) {
					}
				}
				if(payListener != null){
					payListener.onComplete(0, "htc pay success");
					payListener = null;
				}
			}else{
				if(payListener != null){
					// Any result other than canceled or OK with pay_resp_order, including OK
					// without that extra, counts as a failure.
					payListener.onComplete(-1, "htc pay faild");
					payListener = null;
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4htc", "onCreate");
	}
	

	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4htc", "onDestroy");
		// Releases the SDK when the host activity is destroyed.
		JoloSDK.releaseJoloSDK();
		
	}


	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4htc", "onPause");
		
	}


	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4htc", "onRestart");
		
	}


	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4htc", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4htc", "onStop");
	}


	public void purchase(final Activity activity, final String itemName, final int price, final int quantity, String serverId, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4htc", "purchase:"+itemName+","+price+","+quantity+","+serverId);
		// Registers the server id and listener with the platform before an order is requested.
		Beldelin.prepareSingleChannelPurchase(activity, serverId, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// The order request is asynchronous, and on code 0 its data must contain order_id.
		Beldelin.getOrder("htc", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int code, String message, BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				if (code == 0) {
					String dataString = entity.getData();
					 try {
						final String orderId = BeldelinUtil.parseJson(dataString).getString("order_id");
						// The pay request is built and the pay screen started on the UI thread.
						activity.runOnUiThread(new Runnable() {
							public void run() {
								List<String> params = new ArrayList<String>();
								params.add("game_name\":\""+BeldelinUtil.getApplicationName(activity));
								params.add("game_code\":\""+gameCode);
								params.add("game_order_id\":\""+orderId);
								// price fills both product_id and amount, and itemName fills both
								// name and description; for example, price 600 sends 600 in both
								// fields.
								params.add("product_id\":\""+price);
								params.add("product_name\":\""+itemName);
								params.add("product_des\":\""+itemName);
								params.add("amount\":\""+price);
								params.add("notify_url\":\""+Beldelin.HTC_PAYMENT_INTERFACE);
								params.add("user_code\":\""+userId);
								params.add("session_id\":\""+sessionId);
								String json = BeldelinUtil.listToJson(params);
								// The joined JSON is signed with a private key read from app
								// metadata, and the JSON and its signature go to startPay
								// together.
								String rsaSign = RsaUtil.sign(json, beldelinProxy.getMetaData().getString("Beldelin.htc.privateKey"));
								// Stored only after signing succeeds, just before the pay screen
								// starts.
								payListener = listener;
								JoloSDK.startPay(activity, json, rsaSign);

							}
						});
					} catch (JSONException e) {
						// When order_id is absent the purchase ends at once with code -1.
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}

				} else {
					BeldelinToastUtil.showMessage(activity, message);
					listener.onComplete(code, message);
				}
			}
		});
		
	}
	
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4htc", "relogin");
		// The logout listener is told success before the login flow starts again.
		if(beldelinProxy.logoutListener!=null){
			beldelinProxy.logoutListener.onLogout("success");
		}
		doLogin(activity, listener);
	}

}
