/*
 * Connects the game's BeldelinProxyStub calls to the SsGameApi SDK under the "toutiao" channel
 * tag. init reads the client id, secret and pay key from metadata, starts the SDK and keeps the
 * proxy for later use. doLogin runs the SDK login and sends the returned uid and token to
 * Beldelin.thirdPartyLogin. purchase first gets a server order from Beldelin.getOrder; then
 * OrderListener, PaymentStarter and PayCallback in turn read order_id, start tryPay on the UI
 * thread and report the result. init must run before login, reLogin or payment, because clientId
 * and beldelinProxy are only set there.
 */
package com.beldelin.platform.android.gamecenter.toutiao;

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
import com.ss.android.game.sdk.SsGameApi;
import com.ss.android.login.sdk.LogoutCallback;
import com.ss.android.login.sdk.StatusCallback;
import com.ss.android.sdk.pay.PayRequestData;
import com.ss.android.sdk.pay.SSPayCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BeldelinProxyStubImpl4toutiao implements BeldelinProxyStub {

	/**
	 * Set true when an SDK login starts and cleared by either SDK callback; if it is still true
	 * when the activity resumes, onResume reports the login as cancelled.
	 */
	private boolean loginInProgress=false;
	private Beldelin.LoginListener mLoginListener;
	/**
	 * Set only by init and sent as client_key in the login payload; if doLogin runs before init,
	 * string concatenation writes the literal text null instead.
	 */
	private String clientId;
	BeldelinProxy beldelinProxy;

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "login");
		loginInProgress=true;
		mLoginListener = loginListener;
		// The listener is saved in mLoginListener before this call so that onResume can still
		// answer it if the SDK never calls back.
		SsGameApi.tryLogin(activity, 2,
				new StatusCallback() {
					@Override
					public void onSuccess(String access_token, long user_id) {
						loginInProgress=false;
						List<String> list=new ArrayList<String>();
						// Each entry already holds the key, the quote-colon-quote separator and
						// the value, so user_id 42 gives the entry uid":"42 before listToJson
						// turns the list into the payload string.
						list.add("uid\":\""+user_id);
						list.add("access_token\":\""+access_token);
						list.add("client_key\":\""+clientId);
						final String loginResult=BeldelinUtil.listToJson(list);					
						// This progress dialog is hidden by LoginRegistListener when
						// thirdPartyLogin completes; the onException path never shows it, so it
						// has nothing to hide.
						BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
						Beldelin.thirdPartyLogin(activity, loginResult, "toutiao", Beldelin.DEBUG_MODE,
								new LoginRegistListener(loginListener));
					}

					@Override
					public void onException(Exception e) {
						loginInProgress=false;
						loginListener.onComplete(-104, "登录错误："+e.getMessage(), null);
					}
				});
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "exit");
		// No channel exit dialog is shown; onNodialog hands the exit decision straight back to the
		// caller.
		callback.onNodialog();
	}

	@Override
	public void init(Activity activity,Beldelin.initCallback callback) {
		// Kept for reLogin and PayCallback, which read logoutListener and purchaseListener from
		// it.
		beldelinProxy=BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "init");
		clientId = beldelinProxy.getMetaData().getString("Beldelin.toutiao.clientId");
		String clientKey = beldelinProxy.getMetaData().getString("Beldelin.toutiao.clientSecret");
		String payKey=beldelinProxy.getMetaData().getString("Beldelin.toutiao.payKey");
		SsGameApi.init(activity, clientId, clientKey, payKey);
		callback.onComplete(0, "success");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "onActivityResult: requestCode=" + requestCode
				+ ",resultCode=" + resultCode + ",data=" + intent);
		// Every result is passed through unfiltered, whatever its request code.
		SsGameApi.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onCreate(Application context) { BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) { BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "onDestroy"); }

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "onPause");
		SsGameApi.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) { BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "onRestart"); }

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "onResume");
		SsGameApi.onResume(activity);
		// Returning to the activity while the flag is still set is treated as the user leaving the
		// login: the flag is cleared first, so only one -1 cancellation is sent per attempt.
		if (loginInProgress && mLoginListener!=null){
			loginInProgress=false;
			mLoginListener.onComplete(-1, "取消登录",null);
		}
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "onStop");
	}
	
	@Override
	public void purchase(final Activity activity, final String goodsName, final int money,
						 final int gameRate, String cpOrderId, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao","purchase:" + goodsName + "," + money + "," + gameRate + "," + cpOrderId);
		// The game's cpOrderId is used only here; the order that is paid is the server order_id
		// that getOrder returns.
		Beldelin.prepareSingleChannelPurchase(activity, cpOrderId, purchaseDialogListener);
		// OrderListener hides this dialog first thing on every path, whether the order succeeded
		// or failed.
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("toutiao", new OrderListener(this, activity, purchaseDialogListener, money, goodsName));
	}

	@Override
	public void reLogin(final Activity activity,final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4toutiao", "logout");
		// The game hears about the logout before the SDK session is ended and a new login begins.
		if (beldelinProxy.logoutListener!=null){
			beldelinProxy.logoutListener.onLogout("success");
		}
		//为了确保游戏账号系统切换 强制注销掉已登录账号信息
		if (SsGameApi.isLogin()){
			final BeldelinProxyStubImpl4toutiao stub=this;
			// doLogin is chained inside the logout callback, so the new login only starts after
			// the SDK reports the logout.
			SsGameApi.tryLogout(new LogoutCallback() {
				@Override
				public void onSuccess(boolean b) {
					//注销成功后开始登录
					stub.doLogin(activity,loginListener);
				}
			},false);
		}else {
			this.doLogin(activity,loginListener);
		}
	}

	/**
	 * Hides the progress dialog shown after a successful SDK login, then passes the server's
	 * status, message and entity to the game unchanged.
	 */
	private static final class LoginRegistListener implements Beldelin.RegistListener {
		private final Beldelin.LoginListener loginListener;

		LoginRegistListener(Beldelin.LoginListener loginListener) {
			super();
			this.loginListener = loginListener;
		}

		public final void onComplete(int status, String message, BeldelinEntity beldelinEntity) {
			BeldelinToastUtil.hideProgressDialog();
			this.loginListener.onComplete(status, message, beldelinEntity);
		}
	}

	/**
	 * Handles the server order reply. When the status is 0 it reads order_id from the data JSON,
	 * and a missing or unreadable field becomes a toast plus -1. Any other status is shown as a
	 * toast and sent to the purchase dialog listener as it came.
	 */
	private static final class OrderListener implements Beldelin.GetOrderListener {
		private final Activity activity;
		private final String goodsName;
		private final int money;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;
		BeldelinProxyStubImpl4toutiao stub;

		OrderListener(BeldelinProxyStubImpl4toutiao stub,
				Activity activity,
				Beldelin.PurchaseDialogListener purchaseDialogListener,
				int money,
				String goodsName) {
			super();
			this.stub = stub;
			this.activity = activity;
			this.purchaseDialogListener = purchaseDialogListener;
			this.money = money;
			this.goodsName = goodsName;
		}

		public final void onComplete(int statusCode, String message, BeldelinDataEntity beldelinDataEntity) {
			BeldelinToastUtil.hideProgressDialog();
			if (statusCode == 0) {
				String data = beldelinDataEntity.getData();
				try {
					String orderId = BeldelinUtil.parseJson(data).getString("order_id");
					// runOnUiThread makes sure tryPay starts on the main thread, whichever thread
					// delivers this callback.
					this.activity.runOnUiThread(new PaymentStarter(this, this.activity, orderId, this.money, this.goodsName, this.purchaseDialogListener));

				} catch (JSONException e) {
					BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
					this.purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
				}
			} else {
				BeldelinToastUtil.showMessage(this.activity, message);
				this.purchaseDialogListener.onComplete(statusCode, message);
			}
		}
	}

	/**
	 * Starts the SDK payment with the server orderId, the goods name and the amount exactly as
	 * purchase received it; it keeps the OrderListener only to reach the stub for PayCallback.
	 */
	private static final class PaymentStarter implements Runnable {
		private final Activity activity;
		private final String goodsName;
		private final int money;
		private final String orderId;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;
		private OrderListener orderListener;

		PaymentStarter(OrderListener orderListener,
				Activity activity,
				String orderId,
				int money,
				String goodsName,
				Beldelin.PurchaseDialogListener purchaseDialogListener) {
			super();
			this.orderListener = orderListener;
			this.activity = activity;
			this.orderId = orderId;
			this.money = money;
			this.goodsName = goodsName;
			this.purchaseDialogListener = purchaseDialogListener;
		}

		public final void run() {
			SsGameApi.tryPay(this.activity, new PayRequestData(this.orderId, this.goodsName, this.money),
					new PayCallback(this.orderListener.stub, this.orderId, this.purchaseDialogListener));
		}
	}

	/**
	 * Maps SDK pay result codes onto the purchase dialog listener: 0 first notifies the proxy's
	 * purchaseListener, if one is set, with the server orderId, and then reports success; -1
	 * reports a cancel; -2 and any other code, for example 3, fall to the error report with -2.
	 */
	private static final class PayCallback implements SSPayCallback {
		private final String orderId;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;
		private BeldelinProxyStubImpl4toutiao stub;

		PayCallback(BeldelinProxyStubImpl4toutiao stub,
				String orderId,
				Beldelin.PurchaseDialogListener purchaseDialogListener) {
			super();
			this.stub = stub;
			this.orderId = orderId;
			this.purchaseDialogListener = purchaseDialogListener;
		}

		public final void onPayResult(int resultCode, String msg) {
			switch (resultCode) {
				case -2:
					this.purchaseDialogListener.onComplete(-2, "toutiao onPayment error");
					break;
				default:
					this.purchaseDialogListener.onComplete(-2, "toutiao onPayment error");
					break;
				case -1:
					this.purchaseDialogListener.onComplete(-1, "toutiao onPayment cancel");
					break;
				case 0:
					if (this.stub.beldelinProxy.purchaseListener != null) {
						this.stub.beldelinProxy.purchaseListener.onComplete(0, this.orderId);
					}
					this.purchaseDialogListener.onComplete(0, "toutiao onPaymentCompleted");
					break;
			}
		}
	}
}
