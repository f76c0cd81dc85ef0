/*
 * Connects the Beldelin proxy-stub interface to KPSuperSDK. init runs the SDK guide and auth, and
 * only a successful auth registers the SDK logout callback. doLogin signs in through the SDK and
 * forwards the user's data to Beldelin.thirdPartyLogin. purchase needs an SDK login, asks Beldelin
 * for an order id, then builds PayParams on the UI thread and calls KPSuperSDK.pay. The nested
 * callbacks reach back to this stub for beldelinProxy, set in init, and mLoginListener, set by
 * each doLogin, so init must run before login or payment.
 */
package com.beldelin.platform.android.gamecenter.kaopu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.kaopu.supersdk.api.KPSuperSDK;
import com.kaopu.supersdk.callback.KPAuthCallBack;
import com.kaopu.supersdk.callback.KPLoginCallBack;
import com.kaopu.supersdk.callback.KPLogoutCallBack;
import com.kaopu.supersdk.callback.KPPayCallBack;
import com.kaopu.supersdk.model.UserInfo;
import com.kaopu.supersdk.model.params.PayParams;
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

public class BeldelinProxyStubImpl4kaopu implements BeldelinProxyStub {

	/**
	 * Set only in init; login success and payment both read its metadata, and the callbacks read
	 * its logout and purchase listeners.
	 */
	BeldelinProxy beldelinProxy;
	/**
	 * Remembered so that SDK-driven logout or account switch can restart login with the listener
	 * from the most recent doLogin call.
	 */
	Beldelin.LoginListener mLoginListener;

	public void init(final Activity activity, Beldelin.initCallback initCallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "init");

		// The guide is started before auth; the init result reaches initCallback only through
		// AuthCallback.
		KPSuperSDK.startGuide(activity);
		// 初始化SDK
		KPSuperSDK.auth(activity, null, new AuthCallback(this, initCallback, activity));

	}

	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "onCreate");
	}

	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "onStop");
		// The float view is closed on stop and shown again in onResume.
		KPSuperSDK.closeFloatView(activity);
	}

	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "onRestart");
	}

	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "onPause");
	}

	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "onDestroy");
		KPSuperSDK.release();// 释放资源
	}

	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "onResume");
		KPSuperSDK.showFloatView(activity);
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu",
				"onActivityResult: requestCode=" + requestCode
						+ ",resultCode=" + resultCode + ",data=" + data);
	}

	public void doLogin(final Activity activity,
			final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "login");
		
		mLoginListener = loginListener;
		KPSuperSDK.login(activity, new KPLoginCallBack() {

			@Override
			public void onLoginSuccess(final UserInfo userInfo) {
				// Each entry is a key, then the quote-colon-quote sequence, then the value, with
				// the outermost quotes left off; an openid of abc gives openid":"abc. The list is
				// turned into one string by BeldelinUtil.listToJson.
				List<String> data = new ArrayList<String>();
				data.add("appid\":\"" + beldelinProxy.getMetaData().getInt("KAOPU_APPID"));
				data.add("version\":\"" + beldelinProxy.getMetaData().getFloat("KAOPU_APPVERSION"));
				data.add("imei\":\"" + userInfo.getImei());
				data.add("channelkey\":\"" + userInfo.getChannelKey());
				data.add("devicetype\":\"" + userInfo.getDevicetype());
				data.add("token\":\"" + userInfo.getToken());
				data.add("openid\":\"" + userInfo.getOpenid());
				
				// the token is left out of the log
				BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "login success, openid=" + userInfo.getOpenid());
				
				String jsonStr = BeldelinUtil.listToJson(data);

				// The dialog stays up until the thirdPartyLogin result arrives, when
				// ThirdPartyLoginListener hides it.
				BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");

				Beldelin.thirdPartyLogin(activity, jsonStr, "kaopu",
					Beldelin.DEBUG_MODE, new ThirdPartyLoginListener(loginListener));
			}

			@Override
			public void onLoginFailed() {
				// Failure reports -2 and cancel reports -1, both with a null entity and no call to
				// thirdPartyLogin.
				loginListener.onComplete(-2, "登陆失败", null);
			}

			@Override
			public void onLoginCanceled() {
				// 取消登录
				loginListener.onComplete(-1, "取消登录", null);
			}
		});
	}

	public void reLogin(final Activity activity,
			Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "logout");

		// 触发切换账号方法
		KPSuperSDK.logoutAccount();
		// The logout listener hears of the switch before the new login starts, in the same order
		// that LogoutCallback uses.
		if (beldelinProxy.logoutListener != null)
			beldelinProxy.logoutListener.onLogout("success");
		doLogin(activity, loginListener);

	}

	public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "exit");
		
		// No SDK exit call is made; the caller is told only through onNodialog.
		exitCallback.onNodialog();

	}

	public void purchase(final Activity activity, final String itemName, final int price,
			final int appRate, final String orderInfo, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kaopu", "purchase:"+itemName+","+price+","+appRate+","+orderInfo);
		
		// When the SDK has no login, only a toast is shown and purchaseDialogListener gets no
		// result.
		if(!KPSuperSDK.isLogin()){
			BeldelinToastUtil.showMessage(activity, "请先登录");
			return;
		}
		
		// Runs before the order request; the progress dialog shown next is hidden in
		// OrderCreatedListener.onComplete whatever the result.
		Beldelin.prepareSingleChannelPurchase(activity, orderInfo,
				purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		
		Beldelin.getOrder("kaopu", new OrderCreatedListener(this, activity,
				purchaseDialogListener, price, itemName, appRate));
	}

	/**
	 * Carries the init result back to initCallback: -1 on auth failure, 0 on success.
	 */
	private static final class AuthCallback implements KPAuthCallBack {
		BeldelinProxyStubImpl4kaopu stub;
		private final Activity activity;
		private final Beldelin.initCallback initCallback;

		AuthCallback(BeldelinProxyStubImpl4kaopu stub, Beldelin.initCallback initCallback, Activity activity) {
			this.stub = stub;
			this.initCallback = initCallback;
			this.activity = activity;
		}

		public final void onAuthFailed() {
			this.initCallback.onComplete(-1, "authFailed");
		}

		public final void onAuthSuccess() {
			this.initCallback.onComplete(0, "success");
			// Registered only after a successful auth, so logout and switch events are handled
			// only once auth has succeeded.
			KPSuperSDK.registerLogoutCallBack(new LogoutCallback(this, this.activity));
		}
	}

	/**
	 * onLogout and onSwitch do the same work: tell the proxy's logout listener, if one is set, and
	 * then start a fresh doLogin with the listener that the last doLogin stored, which is null if
	 * doLogin has not yet run.
	 */
	private static final class LogoutCallback implements KPLogoutCallBack {
		private AuthCallback authCallback;
		private final Activity activity;

		LogoutCallback(AuthCallback authCallback, Activity activity) {
			this.authCallback = authCallback;
			this.activity = activity;
		}

		public final void onLogout() {
			if(authCallback.stub.beldelinProxy.logoutListener != null) {
				authCallback.stub.beldelinProxy.logoutListener.onLogout("success");
			}

			authCallback.stub.doLogin(this.activity, authCallback.stub.mLoginListener);
		}

		public final void onSwitch() {
			if(authCallback.stub.beldelinProxy.logoutListener != null) {
				authCallback.stub.beldelinProxy.logoutListener.onLogout("success");
			}

			authCallback.stub.doLogin(this.activity, authCallback.stub.mLoginListener);
		}
	}

	/**
	 * Hides the login progress dialog before forwarding code, message and entity to the caller's
	 * listener without change.
	 */
	private static final class ThirdPartyLoginListener implements Beldelin.RegistListener{
		private final Beldelin.LoginListener loginListener;

		ThirdPartyLoginListener(Beldelin.LoginListener loginListener) {
			this.loginListener = loginListener;
		}

		public final void onComplete(int code, String msg, BeldelinEntity entity) {
			BeldelinToastUtil.hideProgressDialog();
			loginListener.onComplete(code, msg, entity);
		}
	}

	private static final class OrderCreatedListener implements Beldelin.GetOrderListener {

		BeldelinProxyStubImpl4kaopu stub;
		private final Activity activity;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;
		private final int appRate;
		private final String itemName;
		private final int price;

		OrderCreatedListener(BeldelinProxyStubImpl4kaopu stub,
				Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener, int price, String itemName, int appRate) {
			this.stub = stub;
			this.activity = activity;
			this.purchaseDialogListener = purchaseDialogListener;
			this.price = price;
			this.itemName = itemName;
			this.appRate = appRate;
		}

		public final void onComplete(int code, String msg, BeldelinDataEntity data) {
			BeldelinToastUtil.hideProgressDialog();
			// Code 0 means the order was created and its data holds JSON with an order_id; any
			// other code is shown as a toast and passed to the purchase listener with its message.
			if (code == 0) {
				String dataStr = data.getData();
				try {

					String orderId = BeldelinUtil.parseJson(dataStr).getString(
							"order_id");

					// Payment starts on the UI thread because this result may not arrive on it.
					activity.runOnUiThread(new StartPayRunnable(this, price, activity,
							itemName, orderId, appRate, purchaseDialogListener));

				} catch (JSONException e) {
					// A missing or unparsable order_id is reported as -1 with the same text in the
					// toast and to the listener.
					BeldelinToastUtil.showMessage(activity,
							"生成订单失败，请稍后再试");
					purchaseDialogListener.onComplete(-1,
							"生成订单失败，请稍后再试");
				}
			} else {
				BeldelinToastUtil.showMessage(activity, msg);
				purchaseDialogListener.onComplete(code, msg);
			}

		}
	}

	private static final class StartPayRunnable implements Runnable {

		private OrderCreatedListener orderCreatedListener;

		private final Activity activity;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;
		private final int appRate;
		private final String itemName;
		private final int price;
		private final String orderId;

		StartPayRunnable(OrderCreatedListener orderCreatedListener, int price,
				Activity activity, String itemName, String orderId, int appRate,
				Beldelin.PurchaseDialogListener purchaseDialogListener) {
			this.orderCreatedListener = orderCreatedListener;
			this.price = price;
			this.activity = activity;
			this.itemName = itemName;
			this.orderId = orderId;
			this.appRate = appRate;
			this.purchaseDialogListener = purchaseDialogListener;
		}

		public final void run() {
			// price is in hundredths of the amount that the SDK takes in yuan, so 600 becomes 6.0.
			double yuanPrice = this.price / 100.0;
			PayParams params = new PayParams();

			params.setAmount(yuanPrice); // 元为单位总金额
			params.setGamename(KPSuperSDK.getGameName());
			params.setGameserver(Beldelin.SERVER_ID);
			params.setRolename(Beldelin.getUname());

			// The SDK order id joins the Beldelin order id and the app id with three underscores,
			// so order A1 and app id 1001 give A1___1001.
			String tradeNo = this.orderId
					+ "___"
					+ orderCreatedListener.stub.beldelinProxy.getMetaData().getInt(
							"KAOPU_APPID");
			params.setOrderid(tradeNo);

			params.setCurrencyname(orderCreatedListener.stub.beldelinProxy.getMetaData()
					.getString("kaopu.currency.name")); // 虚拟货币名称
			// appRate is handed to the SDK as the exchange ratio without change.
			params.setProportion(appRate); // 元宝兑换比例

			params.setCustomPrice(false); // 是否是自定义价格

			params.setCustomText(itemName); // 商品名称

			// The callback keeps the bare orderId, not tradeNo, so Beldelin listeners get the id
			// that getOrder returned.
			KPSuperSDK.pay(activity, params, new PayCallback(orderCreatedListener.stub, orderId, purchaseDialogListener));
		}
	}

	/**
	 * Maps SDK pay results to purchaseDialogListener codes: 0 for success, -1 for cancel and -2
	 * for failure.
	 */
	private static final class PayCallback implements KPPayCallBack {
		private BeldelinProxyStubImpl4kaopu stub;
		private final String orderId;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;

		PayCallback(BeldelinProxyStubImpl4kaopu stub, String orderId, Beldelin.PurchaseDialogListener purchaseDialogListener) {
			this.stub = stub;
			this.orderId = orderId;
			this.purchaseDialogListener = purchaseDialogListener;
		}

		public final void onPayCancle() {
			// 支付取消
			purchaseDialogListener.onComplete(-1, "kaopu onPayment cancel");
		}

		/**
		 * On success the proxy's purchase listener, when set, gets the order id before the dialog
		 * listener gets its result.
		 */
		public final void onPaySuccess() {
			// 支付成功
			if(stub.beldelinProxy.purchaseListener != null)
				stub.beldelinProxy.purchaseListener.onComplete(0, orderId);

			purchaseDialogListener.onComplete(0,
				"kaopu onPaymentCompleted");

		}

		public final void onPayFailed() {
			// 支付失败
			purchaseDialogListener.onComplete(-2, "kaopu onPayment error");

		}

	}
}
