/*
 * Connects the platform's login and purchase calls to the changba SSO SDK client. init reads the
 * keys from metadata and builds sdkClient, which doLogin, reLogin, onStop and pay all use, so init
 * must run before them. Login goes from authorize to AuthorizeCallback, then getUserInfo to
 * UserInfoCallback, then Beldelin.thirdPartyLogin to ThirdPartyLoginListener, and ends at the
 * game's listener. Purchase goes from Beldelin.getOrder to OrderCreatedListener, then StartPayment
 * on the UI thread, then pay and the SDK, and PayCallback reports the result. The userId recorded
 * at login is later passed to the SDK's pay call.
 */
package com.beldelin.platform.android.gamecenter.changba;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.changba.SSOClient;
import com.changba.SSOClientImpl;
import com.changba.aidl.AccessToken;
import com.changba.callback.AuthorizeListener;
import com.changba.callback.PaymentListener;
import com.changba.callback.UserInfoListener;
import com.changba.entity.PayConfig;
import com.changba.entity.UserInfo;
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

public class BeldelinProxyStubImpl4changba implements BeldelinProxyStub {
	Activity mActivity;
	String appVKey, platpKey, consumerKey;
	/**
	 * Null until UserInfoCallback stores the SDK's uid, so a purchase made before login hands the
	 * SDK a null user.
	 */
	String userId;
	String payId;
	SSOClient sdkClient;
	BeldelinProxy beldelinProxy;
	/**
	 * Passed once to SSOClientImpl.getInstance in init.
	 */
	private String scope = "msg.sendusernotice,msg.sendsysnotice";
	/**
	 * Set by doLogin and read by each login callback, so only the most recent login's listener
	 * gets the result.
	 */
	Beldelin.LoginListener mLoginListener;

	/**
	 * Null or "" gives false, and otherwise any non-digit fails: "1002" is true, while "-5" and
	 * "12a" are false. pay relies on this check before it calls Integer.parseInt.
	 */
	public static boolean isNumeric(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		return TextUtils.isDigitsOnly(str);
	}
	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "login");
		// Stored before authorize because UserInfoCallback later shows its progress dialog on this
		// activity.
		mActivity = activity;
		mLoginListener = callback;
		sdkClient.authorize(new AuthorizeCallback(this));
		
	}

	//退出游戏
	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "exit");
		// Reports at once that no exit dialog is shown, without calling the SDK.
		callback.onNodialog();
	}

	// 初始化
	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "init");
		mActivity = activity;
		consumerKey = beldelinProxy.getMetaData().getString("Beldelin.changba.consumerKey");
		String consumerSecret = beldelinProxy.getMetaData().getString("Beldelin.changba.consumerSecret");
		payId = beldelinProxy.getMetaData().getString("Beldelin.changba.payId");
		appVKey = beldelinProxy.getMetaData().getString("Beldelin.changba.APPV_KEY");
		platpKey = beldelinProxy.getMetaData().getString("Beldelin.changba.PLATP_KEY");
		String redirectUri = beldelinProxy.getMetaData().getString("Beldelin.changba.redirectUri");
		boolean isLandscape = beldelinProxy.getMetaData().getBoolean("Beldelin.changba.isLandscape");
		
		// the SDK takes 0 for landscape and 1 for portrait
		int rotation = isLandscape ? 0 : 1;
		// payId + "" turns a missing payId into the text "null", not null.
		sdkClient = SSOClientImpl.getInstance(activity, consumerKey, consumerSecret, payId + "", scope, redirectUri,
		rotation);
		// The callback gets 0 only when the SDK returned a client, and -1 otherwise.
		if (sdkClient != null)
		callback.onComplete(0, "finish");
		else
		callback.onComplete(-1, "init error");
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "onActivityResult: requestCode=" + requestCode + ",resultCode="+ resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "onDestroy");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "onStop");
		// Runs on every stop and dereferences sdkClient, so onStop before init would throw.
		sdkClient.destoryAccessToken();
	}
	
	@Override
	public void purchase(final Activity activity, final String itemName, final int price, final int appRate, final String payload,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "purchase:" + itemName + "," + price + "," + appRate + ","+ payload);

		// Prepared before the progress dialog opens, and OrderCreatedListener hides that dialog on
		// every outcome.
		Beldelin.prepareSingleChannelPurchase(activity, payload, purchaseDialogListener);

		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// itemName rides along through the order callback and becomes the SDK ware id in pay.
		Beldelin.getOrder("changba", new OrderCreatedListener(this, activity, purchaseDialogListener,
				itemName));
	}
	
	

	static void pay(BeldelinProxyStubImpl4changba stubImpl, Activity activity, String itemName,
			String orderId, Beldelin.PurchaseDialogListener purchaseDialogListener) {
		
		PayConfig payConfig = new PayConfig();
		payConfig.payId = stubImpl.payId + "";
		// A non-numeric item is reported as -1 and the SDK is never called, so no payment screen
		// opens.
		if(!isNumeric(itemName)){
			BeldelinToastUtil.showMessage(activity, "itemName is not a num");
			purchaseDialogListener.onComplete(-1, "itemName is not a num");
			return;
		}
		// For example, itemName "1002" gives waresId 1002.
		payConfig.waresId = Integer.parseInt(itemName);
		payConfig.payVKey = stubImpl.appVKey;
		payConfig.payPKey = stubImpl.platpKey;
		payConfig.cporderid = orderId;
		stubImpl.sdkClient.pay(activity, stubImpl.userId, stubImpl.payId + "", payConfig,
				new PayCallback(stubImpl, activity, purchaseDialogListener, orderId));
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4changba", "reLogin");
		// The old token is dropped and the logout listener is told before doLogin begins a fresh
		// authorize.
		sdkClient.destoryAccessToken();
		// 触发注销回调事件
		if(beldelinProxy.logoutListener!=null){
			beldelinProxy.logoutListener.onLogout("success");
		}
		doLogin(activity, callback);
	}

	/** Signs in with the user of the token the SDK authorized. */
	private static final class AuthorizeCallback implements AuthorizeListener {
		BeldelinProxyStubImpl4changba stubImpl;

		AuthorizeCallback(BeldelinProxyStubImpl4changba stubImpl) {
			this.stubImpl = stubImpl;
		}
		
		@Override
		public final void onCancel(String reason) {
			if(stubImpl.mLoginListener!=null){
				// A cancel reports -1, while both error paths report -2, so the game can tell the
				// two apart.
				stubImpl.mLoginListener.onComplete(-1, "取消登录" + reason,
				null);
			}
		}
		
		@Override
		public final void onComplete(final AccessToken token) {
			// The token is handed on because the user-info callback needs its access token for the
			// platform login.
			stubImpl.sdkClient.getUserInfo(new UserInfoCallback(this, token));

			
		}
		@Override
		public final void onError(String reason) {
			if(stubImpl.mLoginListener!=null){
				stubImpl.mLoginListener.onComplete(-2, "登录失败" + reason,
				null);
			}
		}
		}

	/** Logs in to the platform with the user the SDK names. */
	private static final class UserInfoCallback implements UserInfoListener {
		AuthorizeCallback authorizeCallback;
		private final AccessToken token;

		UserInfoCallback(AuthorizeCallback authorizeCallback, AccessToken token) {
			this.authorizeCallback = authorizeCallback;
			this.token = token;
		}
		@Override
		public final void onComplete (final UserInfo info) {
			List<String> params = new ArrayList<String>();
			// Stored on the stub because pay later passes it to the SDK.
			authorizeCallback.stubImpl.userId = info.getUid();
			// Each entry carries the inner quote-colon-quote of a JSON pair, so uid 42 gives the
			// entry userid":"42.
			params.add("userid\":\"" + authorizeCallback.stubImpl.userId);
			params.add("accessToken\":\"" + token.getAccess_token());
			params.add("ver\":\"1.0");
			params.add("id\":\"" + authorizeCallback.stubImpl.consumerKey);

			String data = BeldelinUtil.listToJson(params);
			// Hidden again by ThirdPartyLoginListener once the platform answers.
			BeldelinToastUtil.showProgressDialog(authorizeCallback.stubImpl.mActivity, "", "加载中……");
			Beldelin.thirdPartyLogin(authorizeCallback.stubImpl.mActivity, data, "changba", Beldelin.DEBUG_MODE,
				new ThirdPartyLoginListener(this));
		}
		@Override
		public final void onError (String reason){
			if(authorizeCallback.stubImpl.mLoginListener!=null){
				authorizeCallback.stubImpl.mLoginListener.onComplete(-2, "登录失败" + reason,
						null);
			}
		}
	}

	/** Hands the platform's login answer to the game. */
	private static final class ThirdPartyLoginListener implements Beldelin.RegistListener {
		private UserInfoCallback userInfoCallback;

		ThirdPartyLoginListener(UserInfoCallback userInfoCallback) {
			this.userInfoCallback = userInfoCallback;
		}
		@Override
		public final void onComplete(int code, String message,
				BeldelinEntity data) {
			// The dialog closes first, and then the platform's code, message and entity go to the
			// game unchanged.
			BeldelinToastUtil.hideProgressDialog();


			if(userInfoCallback.authorizeCallback.stubImpl.mLoginListener!=null){
				userInfoCallback.authorizeCallback.stubImpl.mLoginListener.onComplete(code, message,
				data);
			}

		}
	}

	/** Pays the order the platform created. */
	private static final class OrderCreatedListener implements Beldelin.GetOrderListener {
		BeldelinProxyStubImpl4changba stubImpl;
		private final Activity activity;
		private final String itemName;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;

		OrderCreatedListener(BeldelinProxyStubImpl4changba stubImpl, Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener, String itemName) {
			this.stubImpl = stubImpl;
			this.activity = activity;
			this.purchaseDialogListener = purchaseDialogListener;
			this.itemName = itemName;
		}

		@Override
		public final void onComplete(int code, String message,
				BeldelinDataEntity data) {
			BeldelinToastUtil.hideProgressDialog();
			// Only code 0 carries order data, and any other code shows and forwards the platform's
			// own message.
			if (code == 0) {
				String orderData = data.getData();

				String orderId = "";
				try {
					// A missing order_id or bad JSON lands in the catch block, which reports -1
					// and starts no payment.
					orderId = BeldelinUtil.parseJson(orderData)
							.getString("order_id");
					// runOnUiThread posts the payment to the activity's UI thread, whichever
					// thread this callback arrives on.
					activity.runOnUiThread(new StartPayment(this, activity, itemName,
							orderId, purchaseDialogListener));
				} catch (JSONException e) {
					BeldelinToastUtil.showMessage(activity,
							"生成订单失败，请稍后再试");
					purchaseDialogListener.onComplete(
							-1,
							"生成订单失败，请稍后再试");
				}

			} else {
				BeldelinToastUtil.showMessage(activity, message);
				purchaseDialogListener.onComplete(
						code, message);
			}
		}
	}

	/** Starts the SDK's payment on the UI thread. */
	private static final class StartPayment implements Runnable {
		private OrderCreatedListener orderCreatedListener;
		private final Activity activity;
		private final String itemName;
		private final String orderId;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;

		StartPayment(OrderCreatedListener orderCreatedListener, Activity activity, String itemName, String orderId, Beldelin.PurchaseDialogListener purchaseDialogListener) {
			this.orderCreatedListener = orderCreatedListener;
			this.activity = activity;
			this.itemName = itemName;
			this.orderId = orderId;
			this.purchaseDialogListener = purchaseDialogListener;
		}

		@Override
		public final void run() {
			// Reaches the stub through the order listener and keeps the original dialog listener,
			// so pay's errors reach the same caller.
			BeldelinProxyStubImpl4changba.pay(orderCreatedListener.stubImpl, activity, itemName, orderId, purchaseDialogListener);

		}
	}

	/** Reports the payment's result. */
	private static final class PayCallback implements PaymentListener {
		private BeldelinProxyStubImpl4changba stubImpl;
		private final Activity activity;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;
		private final String orderId;

		PayCallback(BeldelinProxyStubImpl4changba stubImpl, Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener, String orderId) {
			this.stubImpl = stubImpl;
			this.activity = activity;
			this.purchaseDialogListener = purchaseDialogListener;
			this.orderId = orderId;
		}

		@Override
		public final void onError(String errorMessage) {
			// Every SDK error becomes -2 with a fixed message, and the SDK's text appears only in
			// the toast.
			BeldelinToastUtil.showMessage(activity, "支付失败："	+ errorMessage);
			purchaseDialogListener.onComplete(-2, "changba purchase error");

		}

		@Override
		public final void onSuccess() {
			BeldelinToastUtil.showMessage(activity, "支付成功");
			// The proxy-wide purchase listener, when set, receives the order id before the dialog
			// listener gets 0.
			if(stubImpl.beldelinProxy.purchaseListener!=null){
				stubImpl.beldelinProxy.purchaseListener.onComplete(0, orderId);
			}
			purchaseDialogListener.onComplete(0, "changba purchase finish");
		}
	}
}
