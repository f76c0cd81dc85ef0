/*
 * Connects the Beldelin channel interface to the PPS platform SDK for initialization, login,
 * account switching, purchase and exit, and turns each asynchronous PPS callback into a Beldelin
 * result code. Login and account switching send the PPS user's uid, timestamp and sign to
 * Beldelin.thirdPartyLogin, report the outcome to the caller, and then may enter a PPS game
 * server. A purchase first fetches an order id from Beldelin, then starts PPS payment on the UI
 * thread and maps the payment result back. The nested listeners reach the shared beldelinProxy
 * through their proxyStub reference, so init must run before login, reLogin or purchase. The
 * lifecycle hooks only log.
 */
package com.beldelin.platform.android.gamecenter.pps;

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
import com.pps.sdk.platform.PPSPlatform;
import com.pps.sdk.platform.PPSPlatformListener;
import com.pps.sdk.platform.PPSUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4pps implements BeldelinProxyStub{
	/**
	 * Assigned in init and null until then; listeners read metadata, roleInfo and the global
	 * purchaseListener through it.
	 */
	BeldelinProxy beldelinProxy;
	private PPSPlatform ppsPlatform;
	
	/**
	 * The result of ppsPayment is only logged, and the payment outcome arrives later through
	 * PaymentPlatformListener. The price arrives already divided by PaymentStarter, and orderId is
	 * the Beldelin order id.
	 */
	static void startPpsPayment(BeldelinProxyStubImpl4pps proxyStub, Activity activity, int price, String orderId,
			Beldelin.PurchaseDialogListener purchaseDialogListener) {
		String roleId = proxyStub.beldelinProxy.roleInfo.getString("roleId");
		String serverId = proxyStub.beldelinProxy.roleInfo.getString("serverId");
		// A missing or empty roleId falls back to the Beldelin user id, or to "" when no user
		// entity exists. For example, an empty roleId and a user id of "u42" give "u42".
		if(roleId == null || "".equals(roleId)) {
			roleId = Beldelin.BELDELIN_USER_ENTITY != null ? Beldelin.BELDELIN_USER_ENTITY.getUserId() : "";
		}
		// A missing server id defaults to the first PPS server name.
		if(serverId == null || "".equals(serverId)) {
			serverId = "ppsmobile_s1";
		}
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "ppsPayment:" + PPSPlatform.getInstance().ppsPayment(activity, price,
				roleId, serverId, orderId,
				new PaymentPlatformListener(proxyStub, purchaseDialogListener, orderId)));
	}
	
	@Override
	public void doLogin(final Activity activity,
			final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "login");
		// Returns at once; the result reaches loginListener through LoginPlatformListener and
		// LoginRegistListener.
		PPSPlatform.getInstance().ppsLogin(activity, new LoginPlatformListener(this, loginListener, activity));
	}
	
	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "exit");
		// Exit goes through ppsLogout, and exitCallback fires only when PPS calls leavePlatform on
		// ExitPlatformListener.
		PPSPlatform.getInstance().ppsLogout(activity, new ExitPlatformListener(exitCallback));
	}
	
	@Override
	public void init(Activity activity, final Beldelin.initCallback initCallback) {
		// Must happen before any other call, because every listener and reLogin dereference
		// beldelinProxy.
		this.beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "init");
		// String.valueOf turns a missing metadata entry into the text "null" rather than throwing.
		String ppsAppId = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.pps.appid"));
		ppsPlatform = PPSPlatform.getInstance();
		// The outcome reaches initCallback asynchronously through InitPlatformListener.
		ppsPlatform.initPlatform(activity, ppsAppId, new InitPlatformListener(initCallback));
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "onActivityResult: requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
	}
	
	@Override
	public void onCreate(Application app) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "onCreate");
	}
	
	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "onDestroy");
	}
	
	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "onPause");
	}
	
	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "onRestart");
	}
	
	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "onResume");
	}
	
	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "onStop");
	}
	
	/**
	 * purchaseId and count are only logged. Price travels on to OrderListener, and cpOrderId goes
	 * only to prepareSingleChannelPurchase.
	 */
	@Override
	public void purchase(final Activity activity, String purchaseId, final int price,
			int count, String cpOrderId, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "purchase:"
				+ purchaseId + "," + price
				+ "," + count + "," + cpOrderId);
		Beldelin.prepareSingleChannelPurchase(activity, cpOrderId, purchaseDialogListener);
		// This dialog stays open until OrderListener hides it when the order request returns.
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("pps", new OrderListener(this, activity, purchaseDialogListener, price));
	}
	
	@Override
	public void reLogin(final Activity activity,
			final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pps", "logout");
		// The game is told about the forced logout before PPS shows its account-switch flow.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("onForceReLogin");
		}
		PPSPlatform.getInstance().ppsChangeAccount(activity, new ChangeAccountPlatformListener(this, loginListener, activity));
	}

	/**
	 * PPS code 1 becomes result 0 "finish"; any other code becomes -1.
	 */
	private static final class InitPlatformListener extends PPSPlatformListener {
		private final Beldelin.initCallback initCallback;

		InitPlatformListener(Beldelin.initCallback initCallback) {
			this.initCallback = initCallback;
		}

		@Override
		public final void initResult(int code) {
			super.initResult(code);
			if (code == 1) {
				initCallback.onComplete(0, "finish");
			} else {
				initCallback.onComplete(-1, "pps init error");
			}
		}
	}

	private static final class LoginPlatformListener extends PPSPlatformListener {
		BeldelinProxyStubImpl4pps proxyStub;
		private final Beldelin.LoginListener loginListener;
		private final Activity activity;

		LoginPlatformListener(BeldelinProxyStubImpl4pps proxyStub, Beldelin.LoginListener loginListener, Activity activity){
			this.proxyStub = proxyStub;
			this.loginListener = loginListener;
			this.activity = activity;
		}

		/**
		 * Closing the PPS screen without signing in reports -100 to the caller.
		 */
		@Override
		public final void leavePlatform() {
			super.leavePlatform();
			BeldelinUtil.logd("KunlunProxyStubImpl4pps", "离开PPS游戏联运平台");
			loginListener.onComplete(-100, "取消登录", null);
		}

		@Override
		public final void loginResult(int errorCode, PPSUser user) {
			super.loginResult(errorCode, user);
			// Each entry is a key":"value fragment passed to BeldelinUtil.listToJson; for example
			// uid 1001 gives uid":"1001. Codes other than 1 and 0 produce no callback here.
			if(errorCode == 1) {
				List<String> list = new ArrayList<String>();
				list.add("appid\":\"" + proxyStub.beldelinProxy.getMetaData().get("Beldelin.pps.appid"));
				list.add("uid\":\"" + user.uid);
				list.add("time\":\"" + user.timestamp);
				list.add("sign\":\"" + user.sign);
				String loginJson = BeldelinUtil.listToJson(list);
				// This dialog is hidden in LoginRegistListener once the Beldelin login returns.
				BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
				Beldelin.thirdPartyLogin(activity, loginJson,
						"pps", Beldelin.DEBUG_MODE, new LoginRegistListener(this, activity, loginListener));
			}
			// Code 0 is reported as -101.
			if(errorCode == 0) {
				loginListener.onComplete(-101, "登录失败", null);
			}
		}
	}

	/**
	 * Finishes a first login once the Beldelin server has checked the PPS credentials.
	 */
	private static final class LoginRegistListener implements Beldelin.RegistListener {
		private LoginPlatformListener parentListener;
		private final Activity activity;
		private final Beldelin.LoginListener loginListener;

		LoginRegistListener(LoginPlatformListener parentListener, Activity activity, Beldelin.LoginListener loginListener) {
			this.parentListener = parentListener;
			this.activity = activity;
			this.loginListener = loginListener;
		}

		@Override
		public final void onComplete(int responseCode, final String message,
				BeldelinEntity entity) {
			// Closes the dialog opened before thirdPartyLogin, whatever the outcome.
			BeldelinToastUtil.hideProgressDialog();
			if (responseCode == 0) {
				activity.runOnUiThread(new LoggedInLogger(activity));
			}
			// The caller gets every result, success or not, before any enterGame call.
			loginListener.onComplete(responseCode, message, entity);
			int serverId = parentListener.proxyStub.beldelinProxy.getMetaData().getInt("Beldelin.serverId");
			// A configured server id of 3 enters "ppsmobile_s3"; a value of 0 or below skips
			// enterGame.
			if(responseCode == 0 && serverId > 0) {
				PPSPlatform.getInstance().enterGame(activity, "ppsmobile_s" + serverId);
			}
		}
	}

	// Runs on the UI thread after a PPS sign-in reached the Beldelin account.
	private static final class LoggedInLogger implements Runnable {
		private final Activity activity;

		LoggedInLogger(Activity activity) {
			this.activity = activity;
		}

		@Override
		public final void run() {
			BeldelinUtil.logd("KunlunProxyStubImpl4pps", "logged in:" + activity);
		}
	}

	/**
	 * Mirrors LoginPlatformListener for ppsChangeAccount, but hands the Beldelin result to
	 * ChangeAccountRegistListener.
	 */
	private static final class ChangeAccountPlatformListener extends PPSPlatformListener {
		BeldelinProxyStubImpl4pps proxyStub;
		private final Beldelin.LoginListener loginListener;
		private final Activity activity;

		ChangeAccountPlatformListener(BeldelinProxyStubImpl4pps proxyStub, Beldelin.LoginListener loginListener, Activity activity){
			this.proxyStub = proxyStub;
			this.loginListener = loginListener;
			this.activity = activity;
		}

		@Override
		public final void leavePlatform() {
			super.leavePlatform();
			BeldelinUtil.logd("KunlunProxyStubImpl4pps", "离开PPS游戏联运平台");
			loginListener.onComplete(-100, "取消登录", null);
		}

		@Override
		public final void loginResult(int errorCode, PPSUser user) {
			// 登录回调：在该方法中，既可以处理登录成功后的操作，也可登录失败后的操作
			super.loginResult(errorCode, user);
			// Builds the same appid, uid, time and sign fragments as a first login, so Beldelin
			// checks a switched account the same way.
			if(errorCode == 1) {
				List<String> list = new ArrayList<String>();
				list.add("appid\":\"" + proxyStub.beldelinProxy.getMetaData().get("Beldelin.pps.appid"));
				list.add("uid\":\"" + user.uid);
				list.add("time\":\"" + user.timestamp);
				list.add("sign\":\"" + user.sign);
				String loginJson = BeldelinUtil.listToJson(list);
				BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
				Beldelin.thirdPartyLogin(activity, loginJson,
						"pps", Beldelin.DEBUG_MODE, new ChangeAccountRegistListener(this, activity, loginListener));
			}
			// As with first login, only code 0 gives -101; other non-success codes are ignored.
			if(errorCode == 0) {
				loginListener.onComplete(-101, "登录失败", null);
			}
		}
	}

	/**
	 * Same completion steps as LoginRegistListener, used after an account switch.
	 */
	private static final class ChangeAccountRegistListener implements Beldelin.RegistListener {
		private ChangeAccountPlatformListener parentListener;
		private final Activity activity;
		private final Beldelin.LoginListener loginListener;

		ChangeAccountRegistListener(ChangeAccountPlatformListener parentListener, Activity activity, Beldelin.LoginListener loginListener) {
			this.parentListener = parentListener;
			this.activity = activity;
			this.loginListener = loginListener;
		}

		@Override
		public final void onComplete(int responseCode, final String message,
				BeldelinEntity entity) {
			BeldelinToastUtil.hideProgressDialog();
			if (responseCode == 0) {
				activity.runOnUiThread(new LoggedInLogger(activity));
			}
			loginListener.onComplete(responseCode, message, entity);
			// The server id comes from metadata again, so a switched account enters the same
			// configured server.
			int serverId = parentListener.proxyStub.beldelinProxy.getMetaData().getInt("Beldelin.serverId");
			if(responseCode == 0 && serverId > 0) {
				PPSPlatform.getInstance().enterGame(activity, "ppsmobile_s" + serverId);
			}
		}
	}

	/**
	 * Takes the Beldelin order response for a purchase and either starts PPS payment or reports
	 * the failure.
	 */
	private static final class OrderListener implements Beldelin.GetOrderListener {
		BeldelinProxyStubImpl4pps proxyStub;
		private final Activity activity;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;
		private final int price;

		OrderListener(BeldelinProxyStubImpl4pps proxyStub, 
				final Activity activity,
				final Beldelin.PurchaseDialogListener purchaseDialogListener,
				final int price){
			this.proxyStub = proxyStub;
			this.activity = activity;
			this.purchaseDialogListener = purchaseDialogListener;
			this.price = price;
		}

		@Override
		public final void onComplete(int responseCode, final String message,
				final BeldelinDataEntity entity) {
			// Hides the dialog opened in purchase before any branch runs.
			BeldelinToastUtil.hideProgressDialog();
			if (responseCode == 0) {
				String data = entity.getData();
				try {
					JSONObject jdata = BeldelinUtil.parseJson(data);
					// getString throws JSONException when order_id is absent, which sends control
					// to the failure branch below.
					final String orderId = jdata.getString("order_id");
					// The payment is posted to the UI thread because this callback may arrive on
					// another thread.
					activity.runOnUiThread(new PaymentStarter(this, activity, price, orderId, purchaseDialogListener));
				} catch (JSONException e) {
					BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
					// A missing or unparsable order id is reported as -1 after a toast.
					purchaseDialogListener.onComplete(-1, 
							"生成订单失败，请稍后再试");
				}
			} else {
				// Server-side order errors keep their own code and message for the caller.
				BeldelinToastUtil.showMessage(activity, message);
				purchaseDialogListener.onComplete(responseCode, message);
			}
		}
	}

	/**
	 * Runs on the UI thread and passes the order on to startPpsPayment.
	 */
	private static final class PaymentStarter implements Runnable {
		private OrderListener parentListener;
		private final Activity activity;
		private final int price;
		private final String orderId;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;

		PaymentStarter(OrderListener parentListener, 
				final Activity activity,
				final int price, 
				final String orderId,
				final Beldelin.PurchaseDialogListener purchaseDialogListener) {
			this.parentListener = parentListener;
			this.activity = activity;
			this.price = price;
			this.orderId = orderId;
			this.purchaseDialogListener = purchaseDialogListener;
		}

		@Override
		public final void run() {
			// Integer division by 100 drops the remainder: 650 becomes 6, and 99 becomes 0.
			BeldelinProxyStubImpl4pps.startPpsPayment(parentListener.proxyStub, activity, price/100, orderId,
					purchaseDialogListener);
		}
	}

	/**
	 * Maps the PPS payment outcome to the purchase dialog listener and, on success, to the global
	 * purchase listener.
	 */
	private static final class PaymentPlatformListener extends PPSPlatformListener {
		private BeldelinProxyStubImpl4pps proxyStub;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;
		private final String orderId;

		PaymentPlatformListener(BeldelinProxyStubImpl4pps proxyStub, 
				Beldelin.PurchaseDialogListener purchaseDialogListener, String orderId){
			this.proxyStub = proxyStub;
			this.purchaseDialogListener = purchaseDialogListener;
			this.orderId = orderId;
		}
		@Override
		public final void leavePlatform() {
			// 离开平台中心的操作：可进行取消支付后的处理
			super.leavePlatform();
			// Leaving the payment screen is reported as a cancel with -2.
			purchaseDialogListener.onComplete(-2, "pps onPaymentCancel");
		}

		@Override
		public final void paymentResult(int errorCode) {
			// 支付回调：在该方法中，既可以处理成功后的操作，也可失败后的操作
			super.paymentResult(errorCode);
			// Only code 2 counts as success. The global listener, if set, receives the Beldelin
			// order id before the dialog listener is told 0.
			if(errorCode == 2) {
				if(proxyStub.beldelinProxy.purchaseListener != null)
					proxyStub.beldelinProxy.purchaseListener.onComplete(0, orderId);
				purchaseDialogListener.onComplete(0, "pps onPaymentCompleted");
			}
			else {
				// Every code except 2 is reported as -1.
				purchaseDialogListener.onComplete(-1, "pps onPaymentFailure");
			}
		}
	}

	/**
	 * Turns PPS leavePlatform after logout into the game's exit callback.
	 */
	private static final class ExitPlatformListener extends PPSPlatformListener {
		private final Beldelin.ExitCallback exitCallback;

		ExitPlatformListener(Beldelin.ExitCallback exitCallback) {
			this.exitCallback = exitCallback;
		}

		@Override
		public final void leavePlatform() {
			super.leavePlatform();
			exitCallback.onComplete();
		}
	}
}
