/*
 * Connects the platform's channel-stub interface to the Downjoy game-center SDK. init reads
 * merchant and app settings from metadata and creates the SDK instance, and the lifecycle methods
 * forward pause, resume and destroy to it. Login, purchase and exit open SDK dialogs, and small
 * static callback classes carry each result back to the game. Login runs from LoginCallback to a
 * platform login whose listener stores userId, and payment later uses that userId. Purchase runs
 * from order creation to a payment dialog opened on the UI thread to PayCallback. The fields
 * mActivity, mLoginListener, userId, lastLogoutTime and reLoginPending are written by these
 * callbacks and read by later calls, and init must run before login, purchase or exit.
 */
package com.beldelin.platform.android.gamecenter.downjoy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.InitListener;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.downjoy.util.Util;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4downjoy implements BeldelinProxyStub{
	/**
	 * Time in milliseconds of the last successful logout, set by LogoutObserver; while it is 0 no
	 * logout has happened, so doLogin never waits.
	 */
	long lastLogoutTime = 0L;
	/**
	 * Platform user id from the latest completed login, passed to the payment dialog; null until a
	 * login completes.
	 */
	String userId;
	/**
	 * Set by reLogin and cleared by either logout callback; a successful logout starts a new login
	 * only while it is true.
	 */
	boolean reLoginPending;
	/**
	 * The latest activity passed to init, login, reLogin or a payment; delayed tasks and logout
	 * callbacks read it when they run.
	 */
	Activity mActivity;
	Downjoy downjoySdk;
	Beldelin.LoginListener mLoginListener;
	BeldelinProxy beldelinProxy;
	
	/**
	 * Does nothing before init creates the SDK or after onDestroy clears it; the activity and
	 * listener are stored so the delayed retry below can reuse them.
	 */
	public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "login");
		if(downjoySdk != null){
			mActivity = activity;
			mLoginListener = loginListener;
			// a new login is only opened 3 seconds after the last logout
			if(lastLogoutTime + 3000L > System.currentTimeMillis()){
				BeldelinToastUtil.showProgressDialog(mActivity,"", "\u8bf7\u7a0d\u540e...");
				// Waits out the rest of the three seconds, then calls doLogin again: a logout at
				// 10000 ms and a login at 11200 ms gives 10000 + 3000 - 11200 = 1800 ms, after
				// which the check fails and the dialog opens.
				BeldelinToastUtil.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						BeldelinToastUtil.hideProgressDialog();
						BeldelinProxyStubImpl4downjoy.this.doLogin(mActivity, mLoginListener);
					}
				}, lastLogoutTime + 3000L - System.currentTimeMillis() );
			}else{
				BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "openLoginDialog:" + activity);
				// LoginCallback captures this call's activity and listener rather than the fields,
				// so a later call cannot redirect this result.
				downjoySdk.openLoginDialog(activity, new LoginCallback(this, activity, loginListener));
			}
		}
	}

	/**
	 * The game's exit callback runs only if the dialog answers with code 2000; any other code
	 * calls nothing.
	 */
	public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "exit");
		downjoySdk.openExitDialog(activity, new ExitDialogCallback(exitCallback));
	}

	public void init(Activity activity, Beldelin.initCallback initCallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "init");
		mActivity = activity;
		// String.valueOf turns a missing metadata key into the text "null" instead of throwing.
		final String dangleMerchantId = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.downjoy.merchantId"));
		final String dangleAppId = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.downjoy.appId"));
		final String dangleAppKey = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.downjoy.appKey"));
		final String dangleSelector = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.downjoy.serverSeqNum"));
		// Arguments follow the SDK's order, with serverSeqNum before appKey; InitObserver reports
		// to initCallback once the SDK is ready.
		downjoySdk = Downjoy.getInstance(activity, dangleMerchantId,
				dangleAppId, dangleSelector, dangleAppKey, new InitObserver(initCallback));
		// The metadata flag is inverted here: true hides the icon the SDK shows after login.
		boolean is_not_dangle_icon = beldelinProxy.getMetaData().getBoolean("notShowDownjoyIcon");
		downjoySdk.showDownjoyIconAfterLogined(!is_not_dangle_icon);
		downjoySdk.setInitLocation(4);
		// The observer keeps this stub so logout events can update lastLogoutTime and
		// reLoginPending.
		downjoySdk.setLogoutListener(new LogoutObserver(this));
	}
	
	public void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "onActivityResult: requestCode=" + requestCode
				+ ",resultCode=" + resultCode + ",data=" + data);
	}

	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "onCreate");
	}

	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "onDestroy");
		if(downjoySdk != null){
			// Clearing the reference makes pause, resume, login and reLogin skip the SDK
			// afterwards.
			downjoySdk.destroy();
			downjoySdk = null;
		}
	}

	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "onPause");
		if(downjoySdk != null)downjoySdk.pause();
	}

	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "onRestart");
	}

	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "onResume");
		if(downjoySdk != null)downjoySdk.resume(activity);
	}

	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "onStop");
	}

	public void purchase(final Activity activity,final String productName,final int amount,final int rate,final String mExtra,final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "purchase:"+productName+","+amount+","+rate+","+mExtra);
		// The progress dialog opened next is hidden by OrderCreatedListener when the platform
		// answers; amount goes on as the price in hundredths.
		Beldelin.prepareSingleChannelPurchase(activity,mExtra,purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity,"", "\u52a0\u8f7d\u4e2d\u2026\u2026");
		Beldelin.getOrder("downjoy", new OrderCreatedListener(this, activity, purchaseDialogListener, amount, productName));
	}

	/**
	 * Login does not happen here: the SDK logs out, and LogoutObserver.onLogoutSuccess starts
	 * doLogin three seconds later because reLoginPending is set.
	 */
	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "reLogin");
		mActivity = activity;
		mLoginListener = loginListener;
		if(downjoySdk != null){
			reLoginPending = true;
			downjoySdk.logout(activity);
		}
	}

	/** Answers init once the SDK is ready. */
	private static final class InitObserver implements InitListener {
		private final Beldelin.initCallback initCallback;

		InitObserver(Beldelin.initCallback initCallback) {
			this.initCallback = initCallback;
		}

		public final void onInitComplete() {
			// Every completion is reported as code 0 with "finish".
			initCallback.onComplete(0, "finish");
		}
	}

	/** Reports a logout and signs in again when a switch of account asked for it. */
	private static final class LogoutObserver implements LogoutListener {
		BeldelinProxyStubImpl4downjoy stub;

		LogoutObserver(BeldelinProxyStubImpl4downjoy stub){
			this.stub = stub;
		}
		
		public final void onLogoutError(String message) {
			// Clearing the flag keeps a later, unrelated logout from starting a login; a message
			// is shown only when an activity is known.
			this.stub.reLoginPending = false;
			if(this.stub.mActivity != null)BeldelinToastUtil.showMessage(this.stub.mActivity, "\u6ce8\u9500\u5931\u8d25\uff1a"+message);
		}

		public final void onLogoutSuccess() {
			BeldelinUtil.logd("KunlunProxyStubImpl4downjoy", "onLogoutSuccess");
			// This timestamp feeds the three-second wait in doLogin.
			this.stub.lastLogoutTime = System.currentTimeMillis();
			if(this.stub.beldelinProxy.logoutListener != null)this.stub.beldelinProxy.logoutListener.onLogout("onLogoutSuccess");
			if(this.stub.reLoginPending && this.stub.mActivity != null){
				this.stub.reLoginPending = false;
				BeldelinToastUtil.showProgressDialog(this.stub.mActivity,"", "\u8bf7\u7a0d\u540e...");
				// The full 3000 ms delay means doLogin's check finds the wait already over and
				// opens the dialog at once.
				BeldelinToastUtil.handler.postDelayed(new LoginAfterLogout(this), 3000L);
			}
		}

	}

	/** Signs in again after a logout. */
	private static final class LoginAfterLogout implements Runnable{
		private LogoutObserver logoutObserver;

		LoginAfterLogout(LogoutObserver logoutObserver){
			this.logoutObserver = logoutObserver;
		}
		
		public final void run() {
			BeldelinToastUtil.hideProgressDialog();
			// Reads the stub's fields when it runs, so it uses the activity and listener stored by
			// the latest reLogin or doLogin.
			logoutObserver.stub.doLogin(logoutObserver.stub.mActivity, logoutObserver.stub.mLoginListener);
		}
	}

	/** Logs in to the platform with the user the login dialog signed in. */
	private static final class LoginCallback implements CallbackListener<LoginInfo> {
		BeldelinProxyStubImpl4downjoy stub;
		private final Activity activity;
		private final Beldelin.LoginListener loginListener;

		LoginCallback(BeldelinProxyStubImpl4downjoy stub, Activity activity, Beldelin.LoginListener loginListener){
			this.stub = stub;
			this.activity = activity;
			this.loginListener = loginListener;
		}

		public final void callback(int code, Object data) {
			LoginInfo loginInfo = (LoginInfo) data;
			// Code 2000 is success, 2001 failure and 2002 cancel; any other code, or null info for
			// 2000 or 2001, reports nothing to the listener.
			if ((code == 2000) && (loginInfo != null)) {
				String uid = loginInfo.getUmid();
				String sessionId = loginInfo.getToken();

				List<String> params = new ArrayList<String>();
				// Each entry joins key and value with a quoted colon, e.g. uid 123 becomes
				// uid\":\"123, and listToJson builds the login data from them.
				params.add("appid\":\"" + this.stub.beldelinProxy.getMetaData().get("Beldelin.downjoy.appId"));
				params.add("token\":\"" + sessionId);
				params.add("uid\":\"" + uid);
				String loginData = BeldelinUtil.listToJson(params);
				BeldelinToastUtil.showProgressDialog(this.activity, "", "\u52a0\u8f7d\u4e2d\u2026\u2026");
				// The progress dialog shown above is hidden by ThirdPartyLoginListener when the
				// platform answers.
				Beldelin.thirdPartyLogin(this.activity, loginData, "downjoy", Beldelin.DEBUG_MODE,
						new ThirdPartyLoginListener(this, this.loginListener));

			} else if ((code == 2001) && (loginInfo != null)) {
				BeldelinToastUtil.showMessage(this.activity, loginInfo.getMsg());
				if (this.loginListener != null) {
					// Failure is reported as -101 with the SDK's message; cancel below is reported
					// as -103.
					this.loginListener.onComplete(-101, loginInfo.getMsg(), null);
				}
			} else if ((code == 2002) && (this.loginListener != null)) {
				this.loginListener.onComplete(-103, "\u53d6\u6d88\u767b\u5f55", null);
			}
		}
	}

	/** Keeps the platform user and hands the login answer to the game. */
	private static final class ThirdPartyLoginListener implements Beldelin.RegistListener {
		private LoginCallback loginCallback;
		private final Beldelin.LoginListener loginListener;

		ThirdPartyLoginListener(LoginCallback loginCallback, Beldelin.LoginListener loginListener) {
			this.loginCallback = loginCallback;
			this.loginListener = loginListener;
		}

		public final void onComplete(int code, String message, BeldelinEntity entity) {
			// Stored for OpenPaymentDialog, which passes it to the SDK payment dialog.
			this.loginCallback.stub.userId = entity.getUserId();
			BeldelinToastUtil.hideProgressDialog();
			this.loginListener.onComplete(code, message, entity);
		}
	}

	/** Opens the payment of the order the platform created. */
	private static final class OrderCreatedListener implements Beldelin.GetOrderListener {
		BeldelinProxyStubImpl4downjoy stub;
		private final Activity activity;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;
		private final int price;
		private final String itemName;


		OrderCreatedListener(BeldelinProxyStubImpl4downjoy stub,
			Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener, int price, String itemName)
		{
			this.stub = stub;
			this.activity = activity;
			this.purchaseDialogListener = purchaseDialogListener;
			this.price = price;
			this.itemName = itemName;
		}

		public final void onComplete(int code, String message, BeldelinDataEntity entity) {
			BeldelinToastUtil.hideProgressDialog();
			// On success the entity's data is JSON holding order_id, and the payment dialog is
			// posted to the activity's UI thread.
			if (code == 0) {
				String json = entity.getData();
				try {
					String orderId = BeldelinUtil.parseJson(json).getString("order_id");

					activity.runOnUiThread(new OpenPaymentDialog(this, this.price, this.activity,
							this.itemName, orderId, this.purchaseDialogListener));
					return;
				} catch (JSONException e) {
					BeldelinToastUtil.showMessage(this.activity, "\u751f\u6210\u8ba2\u5355\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
					this.purchaseDialogListener.onComplete(-1, "\u751f\u6210\u8ba2\u5355\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
					return;
				}
			}

			// Any non-zero code is passed on unchanged with its message.
			BeldelinToastUtil.showMessage(this.activity, message);
			purchaseDialogListener.onComplete(code, message);
		}

	}

	/** Opens the SDK's payment dialog on the UI thread. */
	private static final class OpenPaymentDialog implements Runnable {
		private OrderCreatedListener orderCreatedListener;
		private final int price;
		private final Activity activity;
		private final String itemName;
		private final String orderId;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;

		OpenPaymentDialog(OrderCreatedListener orderCreatedListener, int price, Activity activity,
					String itemName, String orderId, Beldelin.PurchaseDialogListener purchaseDialogListener) {
				this.orderCreatedListener = orderCreatedListener;
				this.price = price;
				this.activity = activity;
				this.itemName = itemName;
				this.orderId = orderId;
				this.purchaseDialogListener = purchaseDialogListener;
			}

		public final void run() {
			// The price is in hundredths: a price of 600 opens the dialog with 6.0.
			float amount = this.price / 100.0F;
			BeldelinProxyStubImpl4downjoy stub = this.orderCreatedListener.stub;
			// If onDestroy has cleared the SDK by now, no dialog opens and no listener is called.
			if (stub.downjoySdk != null) {
				// Updating mActivity makes later logout messages use the paying activity.
				stub.mActivity = this.activity;
				final String serverId = Beldelin.SERVER_ID;
				// The item name fills both name arguments; the order id comes from the platform
				// and the user id from the latest login.
				stub.downjoySdk.openPaymentDialog(this.activity, amount, this.itemName, this.itemName,
						this.orderId, serverId, stub.userId,
						new PayCallback(stub, this.activity, this.orderId, this.purchaseDialogListener));
			}
		}
	}

	/** Reports the payment's result. */
	private static final class PayCallback implements CallbackListener<String> {
		private BeldelinProxyStubImpl4downjoy stub;
		private final Activity activity;
		private final String orderId;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;

		PayCallback(BeldelinProxyStubImpl4downjoy stub, Activity activity, String orderId,
				Beldelin.PurchaseDialogListener purchaseDialogListener) {
			this.stub = stub;
			this.activity = activity;
			this.orderId = orderId;
			this.purchaseDialogListener = purchaseDialogListener;
		}

		public final void callback(int code, Object data) {
			String payOrderId = (String) data;
			// On 2000 the purchase listener gets the platform order id, not the SDK's, and the
			// dialog listener gets 0; 2001 gives -2, 2002 gives -1, and other codes report
			// nothing.
			if (code == 2000) {
				BeldelinToastUtil.showMessage(this.activity, "\u5145\u503c\u6210\u529f\n\u8ba2\u5355\u53f7:" + payOrderId);
				if (this.stub.beldelinProxy.purchaseListener != null) {
					this.stub.beldelinProxy.purchaseListener.onComplete(0, orderId);
				}
				this.purchaseDialogListener.onComplete(0, "downjoy onPaymentCompleted");
			} else if (code == 2001) {
				Util.alert(this.activity, payOrderId);
				this.purchaseDialogListener.onComplete(-2, "\u5145\u503c\u5931\u8d25");
			} else if (code == 2002) {
				this.purchaseDialogListener.onComplete(-1, "\u53d6\u6d88\u652f\u4ed8");
			}
		}
	}

	/** Ends the game when the user confirms the SDK's exit dialog. */
	private static final class ExitDialogCallback implements CallbackListener<String> {
		private final Beldelin.ExitCallback exitCallback;

		ExitDialogCallback(Beldelin.ExitCallback exitCallback) {
			this.exitCallback = exitCallback;
		}

		public final void callback(int code, Object data) {
			// Only code 2000 ends the game; other answers leave it running.
			if (2000 == code)
				this.exitCallback.onComplete();
		}
	}
}
