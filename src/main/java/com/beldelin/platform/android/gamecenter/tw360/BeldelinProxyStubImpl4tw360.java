/*
 * Connects the game's BeldelinProxyStub calls to the tw360 GameClient SDK. init keeps the proxy
 * and starts GameClient. doLogin builds a login payload from the SDK user's info plus the APP_CODE
 * metadata and sends it to Beldelin.thirdPartyLogin under "tw360". purchase gets a server order
 * through Beldelin.getOrder, and OrderListener, PaymentStarter and PaymentCallback then read
 * order_id, call GameClient.payment on the UI thread and turn its boolean result into status
 * codes. beldelinProxy is set only in init and is used by login, reLogin and payment callbacks, so
 * init must come first.
 */
package com.beldelin.platform.android.gamecenter.tw360;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import tw.tw360.sdk.GameClient;
import tw.tw360.sdk.common.LoginCallback;
import tw.tw360.sdk.common.PurchaseCallback;
import tw.tw360.sdk.entities.TW360Purchase;
import tw.tw360.sdk.entities.TW360User;

public class BeldelinProxyStubImpl4tw360 implements BeldelinProxyStub {

	BeldelinProxy beldelinProxy;

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "login");
		// The anonymous callback reaches the proxy through this reference to read APP_CODE.
		final BeldelinProxyStubImpl4tw360 stub = this;
		GameClient.login(activity,new LoginCallback(){
			@Override
			public void onLoginCallback(boolean isSuccess, TW360User user){
				if(isSuccess){
					List<String> list=new ArrayList<String>();
					// The timestamp is read as an int and written inside the quoted value, so 1700
					// becomes the entry timestamp":"1700 and reaches the payload as a string.
					list.add("timestamp\":\""+ user.getAllUserInfo().optInt("timestamp"));
					list.add("username\":\""+ user.getAllUserInfo().optString("username"));
					list.add("token\":\""+ user.getAllUserInfo().optString("token"));
					// APP_CODE comes from the proxy metadata, not from the SDK user, and needs
					// init to have set beldelinProxy.
					list.add("appCode\":\""+ stub.beldelinProxy.getMetaData().getString("APP_CODE"));
					list.add("loginValidHash\":\""+ user.getAllUserInfo().optString("loginValidHash"));
					final String loginResult=BeldelinUtil.listToJson(list);
					Beldelin.thirdPartyLogin(activity, loginResult,"tw360",
							Beldelin.DEBUG_MODE,new LoginRegistListener(loginListener));
					
				}else{
					// When login fails, the game receives -101 with no entity, and the server is
					// never contacted.
					loginListener.onComplete(-101, "登錄失敗", null);
				}
			}
		});
	}

	@Override
	public void exit(final Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "exit");
		// No channel exit dialog is shown; onNodialog leaves the exit decision to the caller.
		callback.onNodialog();
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		beldelinProxy=BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "init");
		GameClient.init(activity);

		callback.onComplete(0, "finish");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "onActivityResult: requestCode=" + requestCode
				+ ",resultCode=" + resultCode + ",data=" + intent);
	}

	@Override
	public void onCreate(Application context) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "onDestroy");
		// The GameClient session ends whenever this activity is destroyed, not only on reLogin.
		GameClient.logout();
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "onPause");		
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "onStop");
	}

	@Override
	public void purchase(final Activity activity, final String goodsName, final int money,
			final int gameRate, String cpOrderId, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360",
				"purchase:" + goodsName + "," + money + "," + gameRate + "," + cpOrderId);
		Beldelin.prepareSingleChannelPurchase(activity, cpOrderId, purchaseDialogListener);

		// The game's cpOrderId travels on as appAttach and is passed to GameClient.payment next to
		// the server order_id; no progress dialog is shown in this flow.
		Beldelin.getOrder("tw360", new OrderListener(this, activity, purchaseDialogListener, money, goodsName, cpOrderId));
	}

	@Override
	public void reLogin(Activity activity,Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4tw360", "logout");
		if (beldelinProxy.logoutListener!=null){
			// The game is told about the logout with the reason text onForceReLogin before the SDK
			// session is ended.
			beldelinProxy.logoutListener.onLogout("onForceReLogin");
		}
		// GameClient.logout takes no callback, so the new login starts right after it.
		GameClient.logout();
		this.doLogin(activity,listener);
	}

	/**
	 * Passes the server's login result to the game unchanged; this flow shows no progress dialog,
	 * so there is none to hide.
	 */
	private static final class LoginRegistListener implements Beldelin.RegistListener {
		private final Beldelin.LoginListener loginListener;

		LoginRegistListener(Beldelin.LoginListener loginListener) {
			super();
			this.loginListener = loginListener;
		}

		public final void onComplete(int statusCode, String message, BeldelinEntity beldelinEntity) {
			this.loginListener.onComplete(statusCode, message, beldelinEntity);
		}
	}

	/**
	 * Handles the server order reply: status 0 reads order_id from the data JSON, and a missing
	 * field becomes a toast plus -1; any other status is shown as a toast and passed on with its
	 * own code and message.
	 */
	private static final class OrderListener implements Beldelin.GetOrderListener {
		private final Activity activity;
		private final String appAttach;
		private final String goodsName;
		private final int money;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;
		BeldelinProxyStubImpl4tw360 stub;

		OrderListener(BeldelinProxyStubImpl4tw360 stub,
				Activity activity,
				Beldelin.PurchaseDialogListener purchaseDialogListener,
				int money,
				String goodsName,
				String appAttach) {
			super();
			this.stub = stub;
			this.activity = activity;
			this.purchaseDialogListener = purchaseDialogListener;
			this.money = money;
			this.goodsName = goodsName;
			this.appAttach = appAttach;
		}

		public final void onComplete(int statusCode, String message, BeldelinDataEntity beldelinDataEntity) {
			if (statusCode == 0) {
				String data = beldelinDataEntity.getData();
				try {
					String orderId = BeldelinUtil.parseJson(data).getString("order_id");
					// runOnUiThread makes sure the payment starts on the main thread, whichever
					// thread delivers this callback.
					this.activity.runOnUiThread(new PaymentStarter(this, this.activity, this.money, this.goodsName, orderId, this.appAttach, this.purchaseDialogListener));

				} catch (JSONException e) {
					BeldelinToastUtil.showMessage(this.activity, "生成訂單失敗，請稍後再試");
					this.purchaseDialogListener.onComplete(-1, "生成訂單失敗，請稍後再試");
				}
			} else {
				BeldelinToastUtil.showMessage(this.activity, message);
				this.purchaseDialogListener.onComplete(statusCode, message);
			}
		}
	}

	/**
	 * Calls GameClient.payment with the amount, goods name, server orderId and the appAttach
	 * carried from purchase; it keeps the OrderListener only to reach the stub.
	 */
	private static final class PaymentStarter implements Runnable {
		private final Activity activity;
		private final String appAttach;
		private final String goodsName;
		private final int money;
		private final String orderId;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;
		private OrderListener orderListener;

		PaymentStarter(OrderListener orderListener,
				Activity activity,
				int money,
				String goodsName,
				String orderId,
				String appAttach,
				Beldelin.PurchaseDialogListener purchaseDialogListener) {
			super();
			this.orderListener = orderListener;
			this.activity = activity;
			this.money = money;
			this.goodsName = goodsName;
			this.orderId = orderId;
			this.appAttach = appAttach;
			this.purchaseDialogListener = purchaseDialogListener;
		}

		public final void run() {
			GameClient.payment(this.activity, this.money, this.goodsName, this.orderId, this.appAttach, new PaymentCallback(this.orderListener.stub, this.orderId, this.purchaseDialogListener));
		}
	}

	/**
	 * Turns the SDK's boolean result into codes: on success the proxy's purchaseListener, if one
	 * is set, gets 0 with the server orderId, and then the dialog listener gets 0; on failure only
	 * the dialog listener is told, with -1. Both paths use the purchase data's text as the
	 * message.
	 */
	private static final class PaymentCallback extends PurchaseCallback {
		private final String orderId;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;
		private BeldelinProxyStubImpl4tw360 stub;

		PaymentCallback(BeldelinProxyStubImpl4tw360 stub,
				String orderId,
				Beldelin.PurchaseDialogListener purchaseDialogListener) {
			super();
			this.stub = stub;
			this.orderId = orderId;
			this.purchaseDialogListener = purchaseDialogListener;
		}

		public final void onPurchaseCallback(boolean success, TW360Purchase purchaseData) {
			if (success) {
				if (this.stub.beldelinProxy.purchaseListener != null) {
					this.stub.beldelinProxy.purchaseListener.onComplete(0, this.orderId);
				}
				this.purchaseDialogListener.onComplete(0, purchaseData.toString());
			} else {
				this.purchaseDialogListener.onComplete(-1, purchaseData.toString());
			}
		}
	}
}
